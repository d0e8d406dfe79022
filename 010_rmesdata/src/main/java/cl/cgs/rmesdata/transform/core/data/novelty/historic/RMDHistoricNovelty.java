/*
 * Concrete historic novelty that maps each of its 17 fields to a fixed column index 0 to 16. Three
 * static lookups translate between those indices, the Keys column names and the Java type of each
 * column. The same INDEX constants feed all three lookups, so the three stay consistent only while
 * those constants stay as declared. mergeIntoNovelty pushes this record's inherited field values
 * into a live IRMDNovelty.
 */
package cl.cgs.rmesdata.transform.core.data.novelty.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;

import java.util.Date;

/**
* Esta clase está diseñada para respetar la estructura de su Tabla en una base de datos
* No contiene nada relacionado con la GUI.
* */
public class RMDHistoricNovelty extends ARMDHistoricNovelty
{
  /**
   * These counts are plain mutable statics, not constants. NUMBER_OF_FIELDS_REAL equals one per
   * index constant, 0 through 16. NUMBER_OF_FIELDS_VISIBLE equals the number of indices below
   * INDEX_COMENTARIO plus one, that is 0 through 13.
   */
  public static int NUMBER_OF_FIELDS_VISIBLE = 14;
  public static int NUMBER_OF_FIELDS_REAL = 17;
  public static int NUMBER_OF_FIELDS_INSERTED = 15;
  
  

  /**
   * Indices are dense and unique from 0 to 16. Renumbering one moves that column in
   * getIndexFromKey, getKeyFromIndex and getClassFromIndex together.
   */
  public final static int INDEX_VALIDADA = 0;
  public final static int INDEX_FECHA_INICIO = 1;
  public final static int INDEX_CODIGO_EQUIPO = 2;
  public final static int INDEX_TIPO = 3;
  public final static int INDEX_MODO = 4;
  public final static int INDEX_CAUSA = 5;
  public final static int INDEX_SINTOMA = 6;
  public final static int INDEX_ENVIAR_AVISO = 7;
  public final static int INDEX_AVISO = 8;
  public final static int INDEX_ORDEN = 9;
  public final static int INDEX_COSTO = 10;
  public final static int INDEX_USUARIO_ULTIMA_MOD = 11;
  public final static int INDEX_FECHA_ULTIMA_MOD = 12;
  public final static int INDEX_COMENTARIO = 13;
  public final static int INDEX_ACTIVA = 14;
  public final static int INDEX_ID_NOVEDAD = 15;
  public final static int INDEX_ID = 16;

  
  	public RMDHistoricNovelty()
  	{
  		super();
  	}
  	
  	/**
  	 * The id is handed to the abstract base constructor unchanged.
  	 */
  	public RMDHistoricNovelty(int idNovelty)
  	{
  		super(idNovelty);
  	}

	@Override
	public void mergeIntoNovelty(IRMDNovelty novelty) 
	{
		// Copies 15 values read straight from the inherited fields, not through getters. idNovedad
		// and id are not copied, so the target keeps its own identifiers.
		novelty.setValidada(this.validada);
		novelty.setFechaInicio(this.fechaInicio);
		novelty.setCodigoEquipo(this.codigoEquipo);
		novelty.setTipo(this.tipo);
		novelty.setModo(this.modo);
		novelty.setCausa(this.causa);
		novelty.setSintoma(this.sintoma);
		novelty.setEnviarAviso(this.enviarAviso);
		novelty.setAviso(this.aviso);
		novelty.setOrden(this.orden);
		novelty.setCosto(this.costo);
		novelty.setUsuarioUltimaMod(this.usuarioUltimaMod);
		novelty.setFechaUltimaMod(this.fechaUltimaMod);
		novelty.setComentario(this.comentario);
		novelty.setActiva(this.activa);
	}	
  
  /****************************************MÉTODOS ESTÁTICOS*******************************************************/
	
	/**
	* Retorna el indice de la columna que corresponde al key en una tabla
	* @param key Llave para conocer el indice
	* @return Entero que corresponde al indice a usar en la table que contiene los datos de una novedad
	* */
	  public static int getIndexFromKey(String key)
	  {
	    // -1 is returned when the key matches none of the 17 known Keys constants. The key must be
	    // non-null, because key.equals is called on it.
	    int returnedIndex = -1;
	    
	     if(key.equals(Keys.Validar))
	     {
	      returnedIndex = INDEX_VALIDADA;
	     }
	     else if(key.equals(Keys.Fecha_Inicio_Parada))
	      {
	        returnedIndex = INDEX_FECHA_INICIO;
	      }
	    else if (key.equals(Keys.Codigo_Equipo_RMES))
	    {
	      returnedIndex = INDEX_CODIGO_EQUIPO;
	    }
	    else if (key.equals(Keys.Costo))
	    {
	      // Branch order differs from the index order but does not matter unless two Keys
	      // constants are equal, in which case the first matching branch wins. Example: Keys.Costo
	      // yields INDEX_COSTO, which is 10.
	      returnedIndex = INDEX_COSTO;
	    }
	    else if (key.equals(Keys.Tipo))
	    {
	      returnedIndex = INDEX_TIPO;
	    }
	    else if (key.equals(Keys.Sintoma))
	    {
	      returnedIndex = INDEX_SINTOMA;
	    }
	    else if (key.equals(Keys.Modo))
	    {
	      returnedIndex = INDEX_MODO;
	    }
	    else if (key.equals(Keys.Causa))
	    {
	      returnedIndex = INDEX_CAUSA;
	    }
	    else if (key.equals(Keys.Orden))
	    {
	      returnedIndex = INDEX_ORDEN;
	    }
	    else if (key.equals(Keys.Aviso))
	    {
	      returnedIndex = INDEX_AVISO;
	    }
	    else if (key.equals(Keys.Enviar_Aviso))
	    {
	      returnedIndex = INDEX_ENVIAR_AVISO;
	    }
	    else if (key.equals(Keys.Usuario_Ultima_Modificacion))
	    {
	      returnedIndex = INDEX_USUARIO_ULTIMA_MOD;
	    }
	    else if (key.equals(Keys.Fecha_Ultima_Modificacion))
	    {
	      returnedIndex = INDEX_FECHA_ULTIMA_MOD;
	    }
	    else if (key.equals(Keys.Comentario))
	    {
	      returnedIndex = INDEX_COMENTARIO;
	    }
	    else if (key.equals(Keys.Id))
	    {
	      returnedIndex = INDEX_ID;
	    }
	    else if(key.equals(Keys.IDNovelty))
	    {
	    	returnedIndex = INDEX_ID_NOVEDAD;
	    }
	    else if(key.equals(Keys.Activa))
	    {
	    	returnedIndex = INDEX_ACTIVA;
	    }
	    
	    return returnedIndex;
	  }
	  
	  /**
	   * @param index Es el index por donde se desea obtener el valor
	   * */
	  public static String getKeyFromIndex(int index)
	  {
	    // Inverse of getIndexFromKey. Any index outside 0 to 16, such as -1 or 17, falls through
	    // the switch and returns null. Example: 10 gives Keys.Costo, and passing that back to
	    // getIndexFromKey yields 10 again.
	    String retorno = null;

	    switch (index)
	    {
	    case (INDEX_VALIDADA) :
	      retorno = Keys.Validar;
	      break;
	    case (INDEX_ID) :
	      retorno = Keys.Id;
	      break;
	    case (INDEX_FECHA_INICIO) :
	      retorno = Keys.Fecha_Inicio_Parada;
	      break;
	    case (INDEX_CODIGO_EQUIPO) :
	      retorno = Keys.Codigo_Equipo_RMES;
	      break;
	    case (INDEX_TIPO) :
	      retorno = Keys.Tipo;
	      break;
	    case (INDEX_MODO) :
	      retorno = Keys.Modo;
	      break;
	    case (INDEX_CAUSA) :
	      retorno = Keys.Causa;
	      break;
	    case (INDEX_SINTOMA) :
	      retorno = Keys.Sintoma;
	      break;
	    case (INDEX_ENVIAR_AVISO) :
	      retorno = Keys.Enviar_Aviso;
	      break;
	    case (INDEX_AVISO) :
	      retorno = Keys.Aviso;
	      break;
	    case (INDEX_ORDEN) :
	      retorno = Keys.Orden;
	      break;
	    case (INDEX_COSTO) :
	      retorno = Keys.Costo;
	      break;
	    case (INDEX_USUARIO_ULTIMA_MOD) :
	      retorno = Keys.Usuario_Ultima_Modificacion;
	      break;
	      
	    case (INDEX_FECHA_ULTIMA_MOD) :
	      retorno = Keys.Fecha_Ultima_Modificacion;
	      break;
	    case (INDEX_COMENTARIO) :
	      retorno = Keys.Comentario;
	      break;
	      
	    case (INDEX_ACTIVA) :
	      retorno = Keys.Activa;
	      break;
	    case (INDEX_ID_NOVEDAD) :
	      retorno = Keys.IDNovelty;
	      break;
	    }

	    return retorno;
	  }
	  
	  /**
	   * 
	   * @param index Es el index por donde se desea obtener el tipo de dato
	   * @return Retorna la clase del campo
	   * */
	  public static Class<?> getClassFromIndex(int index)
	  {
	    // Boolean for the three flags, Date for the two dates, Double for cost, Integer for
	    // idNovedad and String for the rest. INDEX_ID has no case, so it yields null, as does any
	    // index outside 0 to 16.
	    Class<?> returnedClass = null;
	    
	    switch(index)
	    {
	      case(INDEX_CODIGO_EQUIPO):
	        returnedClass = String.class;
	        break;
	      case(INDEX_FECHA_INICIO):
	        returnedClass = Date.class;
	        break;

	      case(INDEX_FECHA_ULTIMA_MOD):
	        returnedClass = Date.class;      
	        break;
	      case(INDEX_CAUSA):
	        returnedClass = String.class;
	        break;

	      case(INDEX_COSTO):
	        returnedClass = Double.class;
	        break;
	      case(INDEX_ORDEN):
	        returnedClass = String.class;
	        break;
	      case(INDEX_TIPO):
	        returnedClass = String.class;
	        break;
	      case(INDEX_SINTOMA):
	        returnedClass = String.class;
	        break;
	      case(INDEX_MODO):
	    	  returnedClass = String.class;
	    	  break;
	      case(INDEX_USUARIO_ULTIMA_MOD):
	        returnedClass = String.class;
	        break;

	      case(INDEX_COMENTARIO):
	        returnedClass = String.class;
	        break;
	      case(INDEX_ENVIAR_AVISO):
	        returnedClass = Boolean.class;
	        break; 
	      case(INDEX_AVISO):
	    	  returnedClass = String.class;
	          break; 
	      case(INDEX_VALIDADA):
	    	  returnedClass = Boolean.class;
	    	  break;
	      case(INDEX_ID_NOVEDAD):
	    	  returnedClass = Integer.class;
	    	  break;
	      case(INDEX_ACTIVA):
	    	  returnedClass = Boolean.class;
	    	  break;
	    }
	    
	    
	    return returnedClass;
	  }
}
