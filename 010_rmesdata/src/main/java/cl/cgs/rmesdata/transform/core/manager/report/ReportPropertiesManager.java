package cl.cgs.rmesdata.transform.core.manager.report;

import cl.cgs.rmesdata.transform.core.manager.RMDProperties;

import java.util.MissingResourceException;
import java.util.Properties;

public class ReportPropertiesManager {

    /**
     * Nombre del schema en las BD de las regiones que hay que consultar para obtner los datos desde Informe
     */
    public final static String KEY_SCHEMA_NAME = "REPORT_SCHEMA_NAME";
    
    /**
     * Nombre de la tabla en las BD de las regiones que hay que consultar para obtner los datos desde Informe
     */
    public final static String KEY_TABLE_NAME = "REPORT_TABLE_NAME";
    
    /**
     * Campos de la tabla Reporte Diario para consultar
     */
    public final static String KEY_FIELD_TURNO = "REPORT_FIELD_TURNO";
    public final static String KEY_FIELD_PLANTA = "REPORT_FIELD_PLANTA";
    public final static String KEY_FIELD_USUARIO = "REPORT_FIELD_USUARIO";
    public final static String KEY_FIELD_FECHA = "REPORT_FIELD_FECHA";
    public final static String KEY_FIELD_SEGURIDAD_GENERAL = "REPORT_FIELD_SEGURIDAD_GENERAL";
    public final static String KEY_FIELD_SEGURIDAD_VENITLACION = "REPORT_FIELD_SEGURIDAD_VENTILACION";
    public final static String KEY_FIELD_SEGURIDAD_INCENDIOS = "REPORT_FIELD_SEGURIDAD_INCENDIOS";
    public final static String KEY_FIELD_VARIABLES_PRODUCCION = "REPORT_FIELD_VARIABLES_PRODUCCION";
    public final static String KEY_FIELD_NOTAS_PRODUCCION = "REPORT_FIELD_NOTAS_PRODUCCION";
    public final static String KEY_FIELD_TOP3STOP = "REPORT_FIELD_TOP3STOP";
    public final static String KEY_FIELD_TOP3PPR = "REPORT_FIELD_TOP3PPR";
    public final static String KEY_FIELD_TOP3NOV = "REPORT_FIELD_TOP3NOV";
    public final static String KEY_FIELD_ID = "REPORT_FIELD_ID";
    
    /**
     * Claves para tabla de Detenciones
     */
    public final static String KEY_STOPNAV_TABLE = "REPORT_STOPNAV_TABLE";
    public final static String KEY_STOPNAV_REPORT = "REPORT_STOPNAV_REPORT";
    public final static String KEY_STOPNAV_DETENCION = "REPORT_STOPNAV_STOP";

    /**
     * Claves para tabla de Rendimiento
     */
    public final static String KEY_PERFORMANCENAV_TABLE = "REPORT_PERFORMANCENAV_TABLE";
    public final static String KEY_PERFORMANCENAV_REPORT = "REPORT_PERFORMANCENAV_REPORT";
    public final static String KEY_PERFORMANCENAV_RENDIMIENTO = "REPORT_PERFORMANCENAV_PERFORMANCE";

    /**
     * Claves para tabla de Novedad
     */
    public final static String KEY_NOVELTYNAV_TABLE = "REPORT_NOVELTYNAV_TABLE";
    public final static String KEY_NOVELTYNAV_REPORT = "REPORT_NOVELTYNAV_REPORT";
    public final static String KEY_NOVELTYNAV_NOVEDAD = "REPORT_NOVELTYNAV_NOVELTY";

    private int sourceCode;
    private static Properties properties;

    /**
     * Constructor.
     *
     * @param source Código de la fuente de datos.
     */
    public ReportPropertiesManager(int source) {
        properties
                = RMDProperties.getProperties();
        this.sourceCode = source;
    }

    /**
     * Retorna parte de la llave de la propiedad asociada a un código de fuente
     * de datos determinado. Para los reportes siempre es "warehouse".
     *
     * @param dataSourceCode Código de la fuente de datos.
     * @return Etiqueta propia de la fuente de datos para acceder al archivo de
     * propiedades.
     */
    private static String getLabel(int dataSourceCode) {
        return "warehouse";
    }

    /**
     * Retorna el valor de una propiedad a partir de su llave. Este método es
     * estático, por lo que no requiere crear una instancia de
     * {@code ReportPropertiesManager} para su uso.
     *
     * @param sourceCode Código de la fuente de datos.
     * @param key Llave de la propiedad.
     * @return Valor de la propiedad.
     */
    public static String getValue(int sourceCode, String key) {

        String attribute;
        try {
            attribute = getLabel(sourceCode) + "." + key;
        } catch (MissingResourceException ex) {
            attribute = "";
        }

        if (properties == null) {
            properties
                    = RMDProperties.getProperties();
        }

        return properties.getProperty(attribute);
    }

    /**
     * Retorna el valor de una propiedad a partir de su llave.
     *
     * @param key Llave de la propiedad.
     * @return Valor de la propiedad.
     */
    private String getResourceValue(String key) {
        String attribute = getLabel(sourceCode) + key;
        return properties.getProperty(attribute);
    }
}
