package cl.cgs.rmesdata.transform.core.data.performance.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;

import java.util.Date;

public class RMDHistoricPerformance extends ARMDHistoricPerformance {
	public static int NUMBER_OF_FIELDS_VISIBLE=12;
	public static int NUMBER_OF_FIELDS_REAL=15;
	public static int NUMBER_OF_FIELDS_INSERTED = 13;
	public static final int INDEX_VALIDADA = 0;
	public static final int INDEX_FECHA_INICIO = 1;
	public static final int INDEX_FECHA_TERMINO = 2;
	public static final int INDEX_DURACION = 3;
	public static final int INDEX_CODIGO_EQUIPO = 4;
	public static final int INDEX_MODO = 5;
	public static final int INDEX_CAUSA = 6;
	public static final int INDEX_RENDIMIENTO = 7;
	public static final int INDEX_IMPACTO = 8;
	public static final int INDEX_COMENTARIO = 9;
	public static final int INDEX_USUARIO_ULTIMA_MOD = 10;
	public static final int INDEX_FECHA_ULTIMA_MOD = 11;
	public static final int INDEX_ACTIVA = 12;
	public static final int INDEX_ID_RENDIMIENTO = 13;
	public static final int INDEX_ID = 14;

	
	
	 
	public RMDHistoricPerformance(){
		super();
	}
	
	public  RMDHistoricPerformance(int perfId){
		super(perfId);
	}


	
public void mergeIntoPerformance(IRMDPerformance performance){
	performance.setValidada(this.validada);
    performance.setFechaInicio(this.fechaInicio);
    performance.setFechaTermino(this.fechaTermino);
    performance.setDuracion(this.duracion);
    performance.setCodigoEquipo(this.codigoEquipo);
    performance.setModo(this.modo);
    performance.setCausa(this.causa);
    performance.setRendimiento(this.rendimiento);
    performance.setImpacto(this.impacto);
    performance.setComentario(this.comentario);
    performance.setUsuarioUltimaMod(this.usuarioUltimaMod);
    performance.setFechaUltimaMod(this.fechaUltimaMod);
    performance.setActiva(this.activa);
 
 }

public static int getIndexFromKey(String key) {
		int returnedIndex = -1;

		if (key.equals(Keys.Validar)) {
			returnedIndex = 0;
		} else if (key.equals(Keys.Fecha_Inicio_Parada)) {
			returnedIndex = 1;
		} else if (key.equals(Keys.Fecha_Termino_Parada)) {
			returnedIndex = 2;
		} else if (key.equals(Keys.Duracion)
				|| (key.length() >= 8 && key.substring(0, 8).equals(
						Keys.Duracion))) {
			// keys whose first 8 characters match the duration key also map to it
			returnedIndex = 3;
		} else if (key.equals(Keys.Codigo_Equipo_RMES)) {
			returnedIndex = 4;
		} else if (key.equals(Keys.Modo)) {
			returnedIndex = 5;
		} else if (key.equals(Keys.Causa)) {
			returnedIndex = 6;
		} else if (key.equals(Keys.Rendimiento)) {
			returnedIndex = 7;
		} else if (key.equals(Keys.Impacto)) {
			returnedIndex = 8;
		} else if (key.equals(Keys.Usuario_Ultima_Modificacion)) {
			returnedIndex = 10;
		} else if (key.equals(Keys.Fecha_Ultima_Modificacion)) {
			returnedIndex = 11;
		} else if (key.equals(Keys.Comentario)) {
			returnedIndex = 9;
		} else if (key.equals(Keys.Id)) {
			returnedIndex = 14;
		} else if (key.equals(Keys.Activa)) {
			returnedIndex = 12;
		}else if (key.equals(Keys.IDPerformance)) {
			returnedIndex = 13;
		}

		return returnedIndex;
	}

 
	public static String getKeyFromIndex(int index) {
		String retorno=null;
		switch (index) {
		 
		case 0:
			retorno = Keys.Validar;
			break;
		case 1:
			retorno = Keys.Fecha_Inicio_Parada;
			break;
		case 2:
			retorno = Keys.Fecha_Termino_Parada;
			break;
		case 3:
			retorno = Keys.Duracion;
			break;
		case 4:
			retorno = Keys.Codigo_Equipo_RMES;
			break;
		case 5:
			retorno = Keys.Modo;
			break;
		case 6:
			retorno = Keys.Causa;
			break;
		case 7:
			retorno = Keys.Rendimiento;
			break;
		case 8:
			retorno = Keys.Impacto;
			break;
		case 9:
			retorno = Keys.Comentario;
			break;
		case 10:
			retorno = Keys.Usuario_Ultima_Modificacion;
			break;
		case 11:
			retorno = Keys.Fecha_Ultima_Modificacion;
			break;
		case 12:
			retorno = Keys.Activa;
			break;
		case 13:
			retorno = Keys.IDPerformance;
			break;
		case 14:
			retorno = Keys.Id;
			break;
		}
		
		return retorno;
	}
	 
	
	

	public static Class<?> getClassFromIndex(int index) {

		Class<?> returnedClass = null;

		switch (index) {
		case 0:
			returnedClass = Boolean.class;
			break;
		case 1:
			returnedClass = Date.class;
			break;
		case 2:
			returnedClass = Date.class;
			break;
		case 3:
			returnedClass = Double.class;
			break;
		case 4:
			returnedClass = String.class;
			break;
		case 5:
			returnedClass = String.class;
			break;
		case 6:
			returnedClass = String.class;
			break;
		case 7:
			returnedClass = Double.class;
			break;
		case 8:
			returnedClass = Double.class;
			break;
		case 9:
			returnedClass = String.class;
			break;

		case 10:
			returnedClass = String.class;
			break;
		case 11:
			returnedClass = Date.class;
			break;
		case 12:
			returnedClass = Boolean.class;
			break;

		case 13:
			returnedClass = Integer.class;
			break;
		case 14:
			returnedClass = Integer.class;
			break;

		}

		return returnedClass;
	}

}
