/*
 * Concrete historic performance record. Each field is tied to a fixed column index from 0 to 14,
 * and static lookups translate between those indexes, the Keys column names and each column's
 * value class. Key-to-index and index-to-key cover the same 15 indexes. mergeIntoPerformance
 * copies the editable fields onto a live IRMDPerformance, leaving both identifiers behind.
 */
package cl.cgs.rmesdata.transform.core.data.performance.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;

import java.util.Date;

public class RMDHistoricPerformance extends ARMDHistoricPerformance {
	/**
	 * Indexes 0 through INDEX_FECHA_ULTIMA_MOD number 12, all 15 indexes number
	 * NUMBER_OF_FIELDS_REAL, and 13 matches the indexes up to INDEX_ACTIVA.
	 */
	public static int NUMBER_OF_FIELDS_VISIBLE=12;
	public static int NUMBER_OF_FIELDS_REAL=15;
	public static int NUMBER_OF_FIELDS_INSERTED = 13;
	/**
	 * These index constants must stay consistent across getIndexFromKey, getKeyFromIndex and
	 * getClassFromIndex; changing one means updating all three.
	 */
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


	
/**
 * Copies 13 fields, including nulls, straight onto the target; id and idPerformance are not
 * transferred, so the target keeps its own identifiers.
 */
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

/**
 * Returns -1 for any key that matches none of the Keys constants. A null key throws
 * NullPointerException at the first equals call. The branches are tested in order, so the first
 * match wins.
 */
public static int getIndexFromKey(String key) {
		int returnedIndex = -1;

		if (key.equals(Keys.Validar)) {
			returnedIndex = INDEX_VALIDADA;
		} else if (key.equals(Keys.Fecha_Inicio_Parada)) {
			returnedIndex = INDEX_FECHA_INICIO;
		} else if (key.equals(Keys.Fecha_Termino_Parada)) {
			returnedIndex = INDEX_FECHA_TERMINO;
		} else if (key.equals(Keys.Duracion)
				|| (key.length() >= 8 && key.substring(0, 8).equals(
						Keys.Duracion))) {
			// keys whose first 8 characters match the duration key also map to it
			returnedIndex = INDEX_DURACION;
		} else if (key.equals(Keys.Codigo_Equipo_RMES)) {
			// Matching from here on is by exact equality only.
			returnedIndex = INDEX_CODIGO_EQUIPO;
		} else if (key.equals(Keys.Modo)) {
			returnedIndex = INDEX_MODO;
		} else if (key.equals(Keys.Causa)) {
			returnedIndex = INDEX_CAUSA;
		} else if (key.equals(Keys.Rendimiento)) {
			returnedIndex = INDEX_RENDIMIENTO;
		} else if (key.equals(Keys.Impacto)) {
			returnedIndex = INDEX_IMPACTO;
		} else if (key.equals(Keys.Usuario_Ultima_Modificacion)) {
			returnedIndex = INDEX_USUARIO_ULTIMA_MOD;
		} else if (key.equals(Keys.Fecha_Ultima_Modificacion)) {
			returnedIndex = INDEX_FECHA_ULTIMA_MOD;
		} else if (key.equals(Keys.Comentario)) {
			returnedIndex = INDEX_COMENTARIO;
		} else if (key.equals(Keys.Id)) {
			returnedIndex = INDEX_ID;
		} else if (key.equals(Keys.Activa)) {
			returnedIndex = INDEX_ACTIVA;
		}else if (key.equals(Keys.IDPerformance)) {
			returnedIndex = INDEX_ID_RENDIMIENTO;
		}

		// Every INDEX_ constant from 0 to 14 can be produced here, so
		// getKeyFromIndex(getIndexFromKey(k)) returns k for each exact key.
		return returnedIndex;
	}

 
	/**
	 * Inverse of getIndexFromKey; any index outside 0 to 14, including -1, falls through the
	 * switch and returns null.
	 */
	public static String getKeyFromIndex(int index) {
		String retorno=null;
		switch (index) {
		 
		case INDEX_VALIDADA:
			retorno = Keys.Validar;
			break;
		case INDEX_FECHA_INICIO:
			retorno = Keys.Fecha_Inicio_Parada;
			break;
		case INDEX_FECHA_TERMINO:
			retorno = Keys.Fecha_Termino_Parada;
			break;
		case INDEX_DURACION:
			retorno = Keys.Duracion;
			break;
		case INDEX_CODIGO_EQUIPO:
			retorno = Keys.Codigo_Equipo_RMES;
			break;
		case INDEX_MODO:
			retorno = Keys.Modo;
			break;
		case INDEX_CAUSA:
			retorno = Keys.Causa;
			break;
		case INDEX_RENDIMIENTO:
			retorno = Keys.Rendimiento;
			break;
		case INDEX_IMPACTO:
			retorno = Keys.Impacto;
			break;
		case INDEX_COMENTARIO:
			retorno = Keys.Comentario;
			break;
		case INDEX_USUARIO_ULTIMA_MOD:
			retorno = Keys.Usuario_Ultima_Modificacion;
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			retorno = Keys.Fecha_Ultima_Modificacion;
			break;
		case INDEX_ACTIVA:
			retorno = Keys.Activa;
			break;
		case INDEX_ID_RENDIMIENTO:
			retorno = Keys.IDPerformance;
			break;
		case INDEX_ID:
			retorno = Keys.Id;
			break;
		}
		
		return retorno;
	}
	 
	
	

	/**
	 * Gives the value type of each column: Boolean for the two flags, Date for the three dates,
	 * Double for duration, performance and impact, Integer for the two ids, and String otherwise.
	 * An index outside 0 to 14 returns null.
	 */
	public static Class<?> getClassFromIndex(int index) {

		Class<?> returnedClass = null;

		switch (index) {
		case INDEX_VALIDADA:
			returnedClass = Boolean.class;
			break;
		case INDEX_FECHA_INICIO:
			returnedClass = Date.class;
			break;
		case INDEX_FECHA_TERMINO:
			returnedClass = Date.class;
			break;
		case INDEX_DURACION:
			returnedClass = Double.class;
			break;
		case INDEX_CODIGO_EQUIPO:
			returnedClass = String.class;
			break;
		case INDEX_MODO:
			returnedClass = String.class;
			break;
		case INDEX_CAUSA:
			returnedClass = String.class;
			break;
		case INDEX_RENDIMIENTO:
			returnedClass = Double.class;
			break;
		case INDEX_IMPACTO:
			returnedClass = Double.class;
			break;
		case INDEX_COMENTARIO:
			returnedClass = String.class;
			break;

		case INDEX_USUARIO_ULTIMA_MOD:
			returnedClass = String.class;
			break;
		case INDEX_FECHA_ULTIMA_MOD:
			returnedClass = Date.class;
			break;
		case INDEX_ACTIVA:
			returnedClass = Boolean.class;
			break;

		// Both identifier columns report Integer, matching the int fields behind them.
		case INDEX_ID_RENDIMIENTO:
			returnedClass = Integer.class;
			break;
		case INDEX_ID:
			returnedClass = Integer.class;
			break;

		}

		return returnedClass;
	}

}
