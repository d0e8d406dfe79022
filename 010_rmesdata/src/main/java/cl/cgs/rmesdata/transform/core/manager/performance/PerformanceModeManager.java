/*
 * Exposes performance-record metadata as static helpers. The factory methods build RMDPerformance
 * instances, and the field counts and the key, index and class lookups delegate straight to
 * RMDPerformance. Two translation tables are kept here: one from a column index to a Keys label,
 * and one from a Keys label to the key text that getIndexFromKey accepts. Together they let a
 * caller go from index to label to key and back to index. Neither table holds state, and both
 * return null when nothing matches.
 */
package cl.cgs.rmesdata.transform.core.manager.performance;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;

import java.util.Date;

public class PerformanceModeManager {

  /**
   * Copied once from RMDPerformance when this class initializes. These fields are not final, so
   * assigning them here changes only this class's copy and never reaches RMDPerformance.
   */
  public static int NUMBER_OF_FIELDS_VISIBLE = getNumberOfFieldsVisible();
  public static int NUMBER_OF_FIELDS_REAL = getNumberOfFieldsReal();

  public static IRMDPerformance create(String codigoEquipo)
  {
    return new RMDPerformance(codigoEquipo);
  }

  public static IRMDPerformance create(String codigoEquipo, Date fechaInicio, Date fechaTermino){
    return new RMDPerformance(codigoEquipo,fechaInicio,fechaTermino);
  }

  private static int getNumberOfFieldsVisible()
  {
    return RMDPerformance.NUMBER_OF_FIELDS_VISIBLE;
  }

  private static int getNumberOfFieldsReal()
  {
    return RMDPerformance.NUMBER_OF_FIELDS_REAL;
  }

  public static String getKeyFromIndex(int index)
  {
    return RMDPerformance.getKeyFromIndex(index);
  }

  public static Class<?> getClassFromIndex(int index)
  {
    return RMDPerformance.getClassFromIndex(index);
  }

  public static int getIndexFromKey(String key)
  {
    return RMDPerformance.getIndexFromKey(key);
  }

  /**
   * Index 12 has no case, so it falls through the switch and yields null, as does any index
   * outside 0 to 14. Callers must null-check the label.
   */
  public static String getLabelFromIndex(int index){

    String retorno = null;

    switch(index){
      case 0: retorno = Keys.Validar;
        break;

      case 1: retorno = Keys.Fecha_Inicio_Parada;
        break;

      case 2: retorno = Keys.Fecha_Termino_Parada;
        break;

      case 3: retorno = Keys.Duracion;
        break;

      case 4: retorno = Keys.Codigo_Equipo_RMES;
        break;

      case 5: retorno = Keys.Modo;
        break;

      case 6: retorno = Keys.Causa;
        break;

      case 7: retorno = Keys.Perdida;
        break;

      case 8: retorno = Keys.Impacto;
        break;

      case 9: retorno = Keys.Comentario;
        break;

      case 10: retorno = Keys.Usuario_Ultima_Modificacion;
        break;

      case 11: retorno = Keys.Fecha_Ultima_Modificacion;
        break;

      case 13: retorno = Keys.Id;
        break;

      case 14: retorno = Keys.Activa;
        break;

    }
    return retorno;
  }

  /**
   * Calls equals on colLabel, so a null label throws NullPointerException, and an unmatched label
   * returns null. The returned strings, with accented letters written as Unicode escapes, are the
   * same key texts that PerformancePropertiesManager passes to getIndexFromKey.
   */
  public static String getKeyFromLabel( String colLabel ){

    String retorno = null;

    if(colLabel.equals(Keys.Validar))
      retorno = "Validar";

    else if(colLabel.equals(Keys.Fecha_Inicio_Parada))
      retorno = "Fecha Inicio Parada";

    else if(colLabel.equals(Keys.Fecha_Termino_Parada))
      retorno = "Fecha T\u00e9rmino Parada";

    else if(colLabel.equals(Keys.Duracion))
      retorno = "Duraci\u00f3n";

    else if(colLabel.equals(Keys.Codigo_Equipo_RMES))
      retorno = "Codigo Equipo RMES";

    else if(colLabel.equals(Keys.Modo))
      retorno = "Modo";

    else if(colLabel.equals(Keys.Causa))
      retorno = "Causa";

    else if(colLabel.equals(Keys.Perdida))
      retorno = "P\u00e9rdida";

    else if(colLabel.equals(Keys.Impacto))
      retorno = "Impacto";

    else if(colLabel.equals(Keys.Comentario))
      retorno = "Comentario";

    else if(colLabel.equals(Keys.Usuario_Ultima_Modificacion))
      retorno = "Usuario \u00daltima Modificaci\u00f3n";

    else if(colLabel.equals(Keys.Fecha_Ultima_Modificacion))
      retorno = "Fecha \u00daltima Modificaci\u00f3n";

    else if(colLabel.equals(Keys.Id))
      retorno = "Id";

    else if(colLabel.equals(Keys.Activa))
      retorno = "Activa";

    return retorno;

  }


}
