/*
 * Reads production-data settings, such as schema, table and column names, from the shared
 * RMDProperties set, with each key prefixed by the label RMDPropertiesManager.getLabel gives for a
 * data source code. The static Properties field is filled by the constructor or lazily by
 * getValue, and hasProduction uses it to report whether production variables are configured under
 * the warehouse source.
 */
package cl.cgs.rmesdata.transform.core.manager.production;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.util.MissingResourceException;
import java.util.Properties;

public class ProductionPropertiesManager {
    private static final PluginLogger log = PluginServices.getLogger(ProductionPropertiesManager.class);

	/**
	 * Property key suffixes, combined with a source label in getValue.
	 */
	public static final String KEY_SCHEMA_NAME		= "PRODUCTION_SCHEMA_NAME";

	public static final String KEY_TABLE_MAX		= "PRODUCTION_TABLE_MAX";
	public static final String KEY_TABLE_MIN		= "PRODUCTION_TABLE_MIN";
	public static final String KEY_TABLE_AVG		= "PRODUCTION_TABLE_AVG";
	public static final String KEY_TABLE_INTERPOLATION	= "PRODUCTION_TABLE_INTERPOLATION";
	public static final String KEY_TABLE_DATA		= "PRODUCTION_TABLE_DATA";
	
	public static final String KEY_FIELD_TAG		= "PRODUCTION_FIELD_TAG";
	public static final String KEY_FIELD_FECHA		= "PRODUCTION_FIELD_FECHA";
	public static final String KEY_FIELD_VALOR		= "PRODUCTION_FIELD_VALOR";
	public static final String KEY_FIELD_TIMESTEP	= "PRODUCTION_FIELD_TIMESTEP";

    public static final String KEY_TABLE_HISTLOADS = "PRODUCTION_TABLE_HISTLOADS";
    public static final String KEY_TABLE_EXPROOT   = "PRODUCTION_TABLE_EXPROOT";
	
	public static final String ALIAS_NAME_TAG		= "tag";
	public static final String ALIAS_NAME_FECHA		= "time";
	public static final String ALIAS_NAME_VALOR		= "value";
	public static final String ALIAS_NAME_TIMESTEP	= "timestep";
	public static final String ALIAS_NAME_MAXIMO	= "MAXIMO";
	public static final String ALIAS_NAME_MINIMO	= "MINIMO";
	public static final String ALIAS_NAME_PROMEDIO	= "PROMEDIO";

	/**
	 * Clave de las propiedades usada para indicar si una instancia de RMD tiene
	 * variables de produccion configuradas.
	 */
	public static final String KEY_HAS_PRODVARS = "HAS_PRODUCTION_VARIABLES";

	private int sourceCode;
	private static Properties properties;

	public ProductionPropertiesManager() {
		properties = RMDProperties.getProperties();
		this.sourceCode = sourceCode;
	}
	
	/**
	 * Returns null when the prefixed key is absent; the null check loads the shared Properties if
	 * no constructor has run yet.
	 */
	public static String getValue(int sourceCode, String key) {
		String attribute;
		try {
			attribute = getLabel(sourceCode) + key;
		} catch (MissingResourceException ex) {
			attribute = "";
		}

		if (properties == null) {
			properties = RMDProperties.getProperties();
		}
		return properties.getProperty(attribute);
	}

	private static String getLabel(int dataSourceCode) {
		return RMDPropertiesManager.getLabel(dataSourceCode);
	}

	public static Boolean hasProduction() {
		try {
			// A missing key reaches parseBoolean as null and yields false without an exception;
			// the catch logs at debug level and also returns false for any exception thrown while
			// reading the value.
			String value = getValue(ISource.CODE_WAREHOUSE, KEY_HAS_PRODVARS);
			boolean hasProduction = Boolean.parseBoolean(value);
			return hasProduction;
		} catch (Exception ex) {
			log.debug("Propiedad no encontrada: " + KEY_HAS_PRODVARS + ", retornando falso");
			return false;
		}
	}

}
