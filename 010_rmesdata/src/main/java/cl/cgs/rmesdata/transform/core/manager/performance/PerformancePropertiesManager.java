/*
 * Resolves performance-table settings from the shared RMD properties, where each property name is
 * a data-source label followed by one of the key suffixes declared here. An instance is bound to
 * one source code. getFieldName turns a performance column index into the configured column name:
 * it matches the index against RMDPerformance keys through PerformanceModeManager.getIndexFromKey,
 * then reads the prefixed property. getAliasName maps the same indexes to fixed alias constants
 * instead. Static helpers read single values for any source, report whether performance is enabled
 * for the warehouse source, and name a source code. All instances and static calls share one
 * static Properties object.
 */
package cl.cgs.rmesdata.transform.core.manager.performance;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.util.MissingResourceException;
import java.util.Properties;

public class PerformancePropertiesManager {

 /* Configuration Keys */
  public static final String KEY_HAS_PERFORMANCE = "HAS_PERFORMANCE";

  /* Performance Data Source Configuration Params and Keys */
  public static final String KEY_SCHEMA_NAME        = "PERFORMANCE_SCHEMA_NAME";
  /**
   * Suffixes for the performance table and its columns. The full property name is the source label
   * followed by the suffix, and it is read through getResourceValue or getValue.
   */
  public static final String KEY_TABLE_NAME         = "PERFORMANCE_TABLE_NAME";
  public static final String KEY_FIELD_VALIDAR      = "PERFORMANCE_FIELD_VALIDAR";
  public static final String KEY_FIELD_IMPACTO      = "PERFORMANCE_FIELD_IMPACTO";
  public static final String KEY_FIELD_MODO         = "PERFORMANCE_FIELD_MODO";
  public static final String KEY_FIELD_FECHA_HORA_INICIO = "PERFORMANCE_FIELD_FECHA_INICIO";
  public static final String KEY_FIELD_FECHA_HORA_TERMINO = "PERFORMANCE_FIELD_FECHA_TERMINO";
  public static final String KEY_FIELD_DURACION          = "PERFORMANCE_FIELD_DURACION";
  public static final String KEY_FIELD_CODIGO_EQUIPO     = "PERFORMANCE_FIELD_CODIGO_EQUIPO";
  public static final String KEY_FIELD_RENDIMIENTO       = "PERFORMANCE_FIELD_RENDIMIENTO";
  public static final String KEY_FIELD_MOTIVO            = "PERFORMANCE_FIELD_MOTIVO";
  public static final String KEY_FIELD_CAUSA             = "PERFORMANCE_FIELD_CAUSA";
  public static final String KEY_FIELD_USUARIO_ULTIMA_MOD= "PERFORMANCE_FIELD_USUARIO_ULTIMA_MOD";
  public static final String KEY_FIELD_FECHA_ULTIMA_MOD  = "PERFORMANCE_FIELD_FECHA_ULTIMA_MOD";
  public static final String KEY_FIELD_COMENTARIO        = "PERFORMANCE_FIELD_COMENTARIO";
  public static final String KEY_FIELD_ID                = "PERFORMANCE_FIELD_ID";
  public static final String KEY_FIELD_CODIGO_RENDIMIENTO= "PERFORMANCE_FIELD_CODIGO_RENDIMIENTO";
  public static final String KEY_FIELD_ACTIVA            = "PERFORMANCE_FIELD_ACTIVA";

  public static final String KEY_STOP_EVENT                = "PERFORMANCE_INSTANT_STOP";
  public static final String KEY_RUN_EVENT                 = "PERFORMANCE_INSTANT_RUN";
  public static final String KEY_RUN_ACUM_EVENT            = "PERFORMANCE_ACUM_RUN";
  public static final String KEY_STOP_ACUM_AVENT           = "PERFORMANCE_ACUM_STOP";
  public static final String KEY_STARTTIME_THRESHOLD       = "STARTTIME_THRESHOLD";
  public static final String KEY_ENDTIME_THRESHOLD         = "ENDTIME_THRESHOLD";

  public static final String KEY_INTERP_TABLE_NAME         = "PERFORMANCE_INTERP_TABLE_NAME";
  public static final String KEY_MAX_TABLE_NAME            = "PERFORMANCE_MAX_TABLE_NAME";

  /* Performance Max and Interpolated tables fields name */
  public static final String KEY_FIELD_TAG = "PERFORMANCE_FIELD_TAG";
  /**
   * Column-name suffixes for the max and interpolated tables. The timestep suffix contains a MAX_
   * segment that the others lack, so the properties file must use that exact spelling.
   */
  public static final String KEY_FIELD_FECHA = "PERFORMANCE_FIELD_FECHA";
  public static final String KEY_FIELD_VALOR = "PERFORMANCE_FIELD_VALOR";
  public static final String KEY_FIELD_TIMESTEP = "PERFORMANCE_MAX_FIELD_TIMESTEP";

  /* Performance field alias names */
  public static final String ALIAS_NAME_FECHA_HORA_INICIO = "fecha_hora_inicio";
  /**
   * Fixed aliases returned by getAliasName. Unlike the field names, they do not depend on the
   * source or on the properties file.
   */
  public static final String ALIAS_NAME_FECHA_HORA_TERMINO= "fecha_hora_termino";
  public static final String ALIAS_NAME_DURACION          = "duracion";
  public static final String ALIAS_NAME_CODIGO_EQUIPO     = "codigo_equipo";
  public static final String ALIAS_NAME_RENDIMIENTO       = "rendimiento";
  public static final String ALIAS_NAME_MOTIVO            = "motivo";
  public static final String ALIAS_NAME_MODO              = "modo";
  public static final String ALIAS_NAME_CAUSA             = "causa";
  public static final String ALIAS_NAME_USUARIO_ULTIMA_MOD= "usuario_ultima_mod";
  public static final String ALIAS_NAME_FECHA_ULTIMA_MOD  = "fecha_ultima_mod";
  public static final String ALIAS_NAME_COMENTARIO        = "comentario";
  public static final String ALIAS_NAME_ID                = "id";
  public static final String ALIAS_NAME_CODIGO_RENDIMIENTO= "codigo_rendimiento";
  public static final String ALIAS_NAME_VALIDAR           = "validar";
  public static final String ALIAS_NAME_IMPACTO           = "impacto";
  public static final String ALIAS_NAME_ACTIVA            = "activa";

  /* Performance Max and Interpolated Fields Names */
  public static final String ALIAS_NAME_TAG = "tag";
  public static final String ALIAS_NAME_FECHA = "time";
  public static final String ALIAS_NAME_VALOR = "value";
  public static final String ALIAS_NAME_TIMESTEP = "timestep";

  /**
   * Source code used to build property prefixes for this instance; it is set once, in the
   * constructor.
   */
  private int sourceCode;
  /**
   * Static, so every instance and every static call share one Properties object. Each constructor
   * call reloads it from RMDProperties, and getValue loads it lazily if it is still null.
   */
  private static Properties properties;

  //Construct and Init
  public PerformancePropertiesManager(int sourceCode){
    properties = RMDProperties.getProperties();
    this.sourceCode = sourceCode;
  }

  private static String getLabel(int dataSourceCode){
    return RMDPropertiesManager.getLabel( dataSourceCode );
  }

  /**
   * Builds the source label plus the key and reads that from the shared properties. If getLabel
   * throws MissingResourceException, the attribute becomes the empty string and is looked up
   * instead of the exception propagating. A missing property yields null.
   */
  public static String getValue( int sourceCode, String key)
  {
    String attribute;
    try{
      attribute = getLabel( sourceCode ) + key;
    }catch(MissingResourceException ex){
      attribute = "";
    }
    // Covers static use before any constructor has loaded the shared properties.
    if( properties == null )
      properties = RMDProperties.getProperties();
    return properties.getProperty(attribute);
  }

  /**
   * Instance counterpart of getValue, without exception handling or lazy loading. It relies on the
   * constructor having set properties and lets any MissingResourceException from getLabel
   * propagate.
   */
  private String getResourceValue(String key){
    String attribute = getLabel(sourceCode) + key;
    return properties.getProperty(attribute);
  }

  /**
   * Reads HAS_PERFORMANCE under the warehouse source label. Boolean.parseBoolean gives true only
   * for "true" in any letter case, so an absent (null) value means false. The result is boxed and
   * never null.
   */
  public static Boolean hasPerformance(){
    String value = getValue(ISource.CODE_WAREHOUSE,KEY_HAS_PERFORMANCE);
    boolean hasPerformance = Boolean.parseBoolean(value);
    return hasPerformance;
  }

  /**
   * A field is valid only when its property exists and is non-empty. A configured column name
   * gives true; an unmatched index, an absent property or an empty value gives false.
   */
  public boolean isValidField(int fieldIndex){
    String fieldName = getFieldName(fieldIndex);
    return (fieldName!=null) && !(fieldName.equals(""));
  }

  /**
   * Static form of isValidField for any source. Building the temporary manager also reloads the
   * shared properties.
   */
  public static boolean isFieldSourceEditable(int fieldCode, int sourceCode){
    PerformancePropertiesManager properties = new PerformancePropertiesManager(sourceCode);
    String fieldName = properties.getFieldName(fieldCode);
    return (fieldName!=null) && !(fieldName.equals(""));
  }

  /**
   * Tests the index against each key in turn, resolving every key with getIndexFromKey on each
   * call, and reads the property for the first match. If two keys resolve to the same index, the
   * earlier branch wins. An unmatched index returns null, and so does a matched key whose property
   * is absent.
   */
  public String getFieldName(int fieldIndex){
    String fieldName;

    if(fieldIndex==PerformanceModeManager.getIndexFromKey("Id"))
      fieldName = getResourceValue(KEY_FIELD_ID);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("Validar"))
      fieldName = getResourceValue(KEY_FIELD_VALIDAR);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada"))
      fieldName = getResourceValue(KEY_FIELD_FECHA_HORA_INICIO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Fecha T\u00e9rmino Parada" ))
      fieldName = getResourceValue(KEY_FIELD_FECHA_HORA_TERMINO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Duraci\u00f3n" ))
      fieldName = getResourceValue(KEY_FIELD_DURACION);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Codigo Equipo RMES" ))
      fieldName = getResourceValue(KEY_FIELD_CODIGO_EQUIPO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Modo" ))
      fieldName = getResourceValue(KEY_FIELD_MODO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Causa" ))
      fieldName = getResourceValue(KEY_FIELD_CAUSA);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("Rendimiento"))
      fieldName = getResourceValue(KEY_FIELD_RENDIMIENTO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Impacto" ))
      fieldName = getResourceValue(KEY_FIELD_IMPACTO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Comentario") )
      fieldName = getResourceValue(KEY_FIELD_COMENTARIO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Usuario \u00daltima Modificaci\u00f3n") )
      fieldName = getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Fecha \u00daltima Modificaci\u00f3n"))
      fieldName = getResourceValue(KEY_FIELD_FECHA_ULTIMA_MOD);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("C\u00f3digo Rendimiento"))
      fieldName = getResourceValue(KEY_FIELD_CODIGO_RENDIMIENTO);

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("Activa"))
      fieldName = getResourceValue(KEY_FIELD_ACTIVA);

    else
      fieldName = null;

    return fieldName;
  }


  /**
   * Uses the same index matching as getFieldName but returns a constant alias instead of a
   * configured name. Validar, Rendimiento, Impacto and Activa have no branch, so their indexes
   * return null, as unknown indexes do.
   */
  public String getAliasName(int fieldIndex){
    String fieldName;

    if(fieldIndex==PerformanceModeManager.getIndexFromKey("Id"))
      fieldName = ALIAS_NAME_ID;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada"))
      fieldName = ALIAS_NAME_FECHA_HORA_INICIO;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Fecha T\u00e9rmino Parada" ))
      fieldName = ALIAS_NAME_FECHA_HORA_TERMINO;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Duraci\u00f3n" ))
      fieldName = ALIAS_NAME_DURACION;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Codigo Equipo RMES" ))
      fieldName = ALIAS_NAME_CODIGO_EQUIPO;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Modo" ))
      fieldName = ALIAS_NAME_MODO;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Causa" ))
      fieldName = ALIAS_NAME_CAUSA;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Usuario \u00daltima Modificaci\u00f3n") )
      fieldName = ALIAS_NAME_USUARIO_ULTIMA_MOD;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Fecha \u00daltima Modificaci\u00f3n"))
      fieldName = ALIAS_NAME_FECHA_ULTIMA_MOD;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey( "Comentario") )
      fieldName = ALIAS_NAME_COMENTARIO;

    else if (fieldIndex == PerformanceModeManager.getIndexFromKey("C\u00f3digo Rendimiento"))
      fieldName = ALIAS_NAME_CODIGO_RENDIMIENTO;

    else
      fieldName = null;

    return fieldName;
  }

  /**
   * Maps a source code to a display label through this fixed chain, without calling getLabel. The
   * simulated sources share the real source's label: CODE_SIMPISYSTEM gives "PISystem" and
   * CODE_SIMSAP gives "SAP". An unknown code gives the empty string, not null.
   */
  public static String getSourceLabelFromCode(int sourceCode){

    String sourceLabel = "";

    if(sourceCode == ISource.CODE_RMES)
      sourceLabel = "RMES";

    else if(sourceCode == ISource.CODE_PISYSTEM)
      sourceLabel = "PISystem";

    else if(sourceCode == ISource.CODE_MYSQL)
      sourceLabel = "MySQL";

    else if (sourceCode == ISource.CODE_SQLSERVER)
      sourceLabel = ISource.LABEL_SQLSERVER;

    else if (sourceCode == ISource.CODE_DISPATCH)
      sourceLabel = "Dispatch";

    else if (sourceCode == ISource.CODE_ELLIPSE)
      sourceLabel = "Ellipse";

    else if (sourceCode == ISource.CODE_SAP)
      sourceLabel = "SAP";

    else if (sourceCode == ISource.CODE_CSV)
      sourceLabel = "CSV";

    else if (sourceCode == ISource.CODE_SIMPISYSTEM)
      sourceLabel = "PISystem";

    else if (sourceCode == ISource.CODE_SIMSAP)
      sourceLabel = "SAP";

    return sourceLabel;

  }

  public int getSourceCode(){
    return sourceCode;
  }
}
