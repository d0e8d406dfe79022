/*
 * Resolves schema, table and column names for historic performance data from the shared
 * RMDProperties set, where each property key is prefixed by a label chosen from a data source
 * code, as in "warehouse.HISTORIC_PERFORMANCE_TABLE_NAME". The Properties object is a static field
 * shared by every instance: the constructor reloads it, and the static getValue loads it lazily
 * when no instance has been built. getFieldName maps a field index from
 * HistoricPerformanceModeManager to the matching column property for the instance's source, and
 * historicEnabled reads the enable flag under the warehouse label.
 */
package cl.cgs.rmesdata.transform.core.manager.performance.historic;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Manejador de acceso a archivo propiedades para datos de performance historico.
 */
public class HistoricPerformancePropertiesManager {
	
	/**
	 * Property key suffixes; each is read after the source label, so the same suffix can name a
	 * different column for each data source.
	 */
	public static final String KEY_HISTORIC_ENABLED			= "HISTORIC_PERFORMANCE_ENABLED";
	public static final String KEY_SCHEMA_NAME				= "HISTORIC_PERFORMANCE_SCHEMA_NAME";
	public static final String KEY_TABLE_NAME				= "HISTORIC_PERFORMANCE_TABLE_NAME";
	public static final String KEY_FIELD_ID					= "HISTORIC_PERFORMANCE_FIELD_ID";
	public static final String KEY_FIELD_VALIDAR			= "HISTORIC_PERFORMANCE_FIELD_VALIDAR";
	public static final String KEY_FIELD_FECHA_INICIO		= "HISTORIC_PERFORMANCE_FIELD_FECHA_INICIO";
	public static final String KEY_FIELD_FECHA_TERMINO		= "HISTORIC_PERFORMANCE_FIELD_FECHA_TERMINO";
	public static final String KEY_FIELD_DURACION			= "HISTORIC_PERFORMANCE_FIELD_DURACION";
	public static final String KEY_FIELD_CODIGO_EQUIPO		= "HISTORIC_PERFORMANCE_FIELD_CODIGO_EQUIPO";
	public static final String KEY_FIELD_MODO				= "HISTORIC_PERFORMANCE_FIELD_MODO";
	public static final String KEY_FIELD_CAUSA				= "HISTORIC_PERFORMANCE_FIELD_CAUSA";
	public static final String KEY_FIELD_RENDIMIENTO		= "HISTORIC_PERFORMANCE_FIELD_RENDIMIENTO";
	public static final String KEY_FIELD_IMPACTO			= "HISTORIC_PERFORMANCE_FIELD_IMPACTO";
	public static final String KEY_FIELD_COMENTARIO			= "HISTORIC_PERFORMANCE_FIELD_COMENTARIO";
	public static final String KEY_FIELD_USUARIO_ULTIMA_MOD	= "HISTORIC_PERFORMANCE_FIELD_USUARIO_ULTIMA_MOD";
	public static final String KEY_FIELD_FECHA_ULTIMA_MOD	= "HISTORIC_PERFORMANCE_FIELD_FECHA_ULTIMA_MOD";
	public static final String KEY_FIELD_ID_RENIDMIENTO		= "HISTORIC_PERFORMANCE_FIELD_ID_RENDIMIENTO";
	public static final String KEY_FIELD_ACTIVA				= "HISTORIC_PERFORMANCE_FIELD_ACTIVA";
	
	/**
	 * Lowercase aliases, one per field, kept as constants next to the property keys.
	 */
	public static final String ALIAS_NAME_VALIDAR			= "validar";
	public static final String ALIAS_NAME_FECHA_HORA_INICIO	= "fecha_hora_inicio";
	public static final String ALIAS_NAME_FECHA_HORA_TERMINO= "fecha_hora_termino";
	public static final String ALIAS_NAME_DURACION			= "duracion";
	public static final String ALIAS_NAME_CODIGO_EQUIPO		= "codigo_equipo";
	public static final String ALIAS_NAME_MODO				= "modo";
	public static final String ALIAS_NAME_CAUSA				= "causa";
	public static final String ALIAS_NAME_IMPACTO			= "impacto";
	public static final String ALIAS_NAME_RENDIMIENTO		= "rendimiento";
	public static final String ALIAS_NAME_COMENTARIO		= "comentario";
	public static final String ALIAS_NAME_USUARIO_ULTIMA_MOD= "usuario_ultima_mod";
	public static final String ALIAS_NAME_FECHA_ULTIMA_MOD	= "fecha_ultima_mod";
	public static final String ALIAS_NAME_ACTIVA			= "activa";
	public static final String ALIAS_NAME_ID				= "id";
	public static final String ALIAS_NAME_ID_RENDIMIENTO	= "id_rendimiento";

	private int sourceCode;
	/**
	 * Static, so a constructor call with any source code replaces the Properties seen by all
	 * instances and by getValue.
	 */
	private static Properties properties;

	
	public HistoricPerformancePropertiesManager(int sourceCode) {
		HistoricPerformancePropertiesManager.properties = RMDProperties.getProperties();
		this.sourceCode = sourceCode;
	}

	/**
	 * Prefijo de las claves de propiedades segun el codigo de la fuente de datos.
	 */
	private static String getLabel(int dataSourceCode) {
		// Codes are tested in order; a code that matches none leaves the label empty, so the
		// result is just "." and lookups then search keys like ".HISTORIC_PERFORMANCE_TABLE_NAME".
		String label = "";
		if (dataSourceCode == ISource.CODE_PISYSTEM) {
			label = "pisystem";
		} else if (dataSourceCode == ISource.CODE_MYSQL) {
			label = "mysql";
		} else if (dataSourceCode == ISource.CODE_SQLSERVER) {
			label = "sqlserver";
		} else if (dataSourceCode == ISource.CODE_DISPATCH) {
			label = "dispatch";
		} else if (dataSourceCode == ISource.CODE_ELLIPSE) {
			label = "ellipse";
		} else if (dataSourceCode == ISource.CODE_SAP) {
			label = "sap";
		} else if (dataSourceCode == ISource.CODE_CSV) {
			label = "csv";
		} else if (dataSourceCode == ISource.CODE_SIMPISYSTEM) {
			label = "simpisystem";
		} else if (dataSourceCode == ISource.CODE_SIMSAP) {
			label = "simsap";
		} else if (dataSourceCode == ISource.CODE_WAREHOUSE) {
			// Warehouse chooses between two labels on every call, from the flag in the
			// RMDDataManager singleton's data, so the same key can resolve to "warehouse2.<key>"
			// or "warehouse.<key>" depending on that flag at that moment.
			if(RMDDataManager.getInstance().getData().getWarehouseAlt()) label = "warehouse2";
			else label = "warehouse";
		}
		return label + ".";
	}
	
	/**
	 * Static counterpart of getResourceValue that takes the source code as an argument; it returns
	 * null when the prefixed key is absent from the properties.
	 */
	public static String getValue(int sourceCode, String key) {
		String attribute;
		try {
			attribute = getLabel(sourceCode) + key;
		} catch (MissingResourceException ex) {
			attribute = "";
		}

		// The lazy load covers callers such as historicEnabled that run before any instance has
		// been constructed.
		if (HistoricPerformancePropertiesManager.properties == null) {
			HistoricPerformancePropertiesManager.properties = RMDProperties.getProperties();
		}
		return HistoricPerformancePropertiesManager.properties.getProperty(attribute);
	}
	
	/**
	 * Obtiene el valor de la propiedad 'key' para la fuente de datos actual.
	 * @param key
	 * @return
	 */
	private String getResourceValue(String key) {
		// Relies on the constructor having filled the static properties field; unlike getValue, it
		// does not load them itself.
		String attribute = getLabel(sourceCode) + key;
		return HistoricPerformancePropertiesManager.properties.getProperty(attribute);
	}
	
	/**
	 * @return El codigo de la fuente de datos.
	 */
	public int getSourceCode() {
		return sourceCode;
	}
	
	/**
	 * Obtiene el nombre del campo (key).
	 * @param i	El indice del campo.
	 * @return
	 */
	public String getFieldName(int i) {
		String name = null;
		// Each branch asks HistoricPerformanceModeManager for the index of one key and compares it
		// with i; the first match wins, so if two keys shared an index only the earlier branch
		// would apply. For example, with source label "warehouse", the index of Keys.Modo yields
		// the property "warehouse.HISTORIC_PERFORMANCE_FIELD_MODO".
		if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Id)) name = getResourceValue(KEY_FIELD_ID);
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Validar		)) name = getResourceValue(KEY_FIELD_VALIDAR);
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada)) name = getResourceValue(KEY_FIELD_FECHA_INICIO );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Termino_Parada)) name = getResourceValue(KEY_FIELD_FECHA_TERMINO );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Duracion		)) name = getResourceValue(KEY_FIELD_DURACION		 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES)) name = getResourceValue(KEY_FIELD_CODIGO_EQUIPO );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Modo			)) name = getResourceValue(KEY_FIELD_MODO			 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Causa			)) name = getResourceValue(KEY_FIELD_CAUSA		 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Impacto		)) name = getResourceValue(KEY_FIELD_IMPACTO		 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Rendimiento	)) name = getResourceValue(KEY_FIELD_RENDIMIENTO	 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion)) name = getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD);
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion)) name = getResourceValue(KEY_FIELD_FECHA_ULTIMA_MOD);
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Comentario		)) name = getResourceValue(KEY_FIELD_COMENTARIO  );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.Activa			)) name = getResourceValue(KEY_FIELD_ACTIVA		 );
		else if(i==HistoricPerformanceModeManager.getIndexFromKey(Keys.IDPerformance	)) name = getResourceValue(KEY_FIELD_ID_RENIDMIENTO);
		// Null is returned both when i matches no key and when the matched property is missing.
		return name;
	}
	
	/**
	 * Indica si 'historic' esta habilitado en las Properties.
	 * @return
	 */
	public static Boolean historicEnabled() {
		String value = HistoricPerformancePropertiesManager.getValue(ISource.CODE_WAREHOUSE, HistoricPerformancePropertiesManager.KEY_HISTORIC_ENABLED);
		// Boolean.parseBoolean does not throw and returns false for null, so a missing property
		// gives false; only the text "true", in any letter case, enables historic data.
		boolean enabled = true; try { enabled = Boolean.parseBoolean(value); } catch (Exception ex) { }
		return enabled;
	}
	
}
