package cl.cgs.rmesdata.transform.core.manager;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.MissingResourceException;
import java.util.Properties;

public class RMDPropertiesManager{
    private static final PluginLogger LOG = PluginServices.getLogger(RMDPropertiesManager.class);
    //Claves de propiedades
    public static final String DEFAULT_HOST_RMESSERVER = "DEFAULT_HOST_RMESSERVER";
    public static final String DEFAULT_PORT_RMESSERVER = "DEFAULT_PORT_RMESSERVER";
    public static final String DEFAULT_USER_RMESSERVER = "DEFAULT_USER_RMESSERVER";
    public static final String DEFAULT_PASS_RMESSERVER = "DEFAULT_PASS_RMESSERVER";
    public static final String DEFAULT_DATE_HOUR = "DEFAULT_DATE_HOUR";
    public static final String DEFAULT_DATE_MINS = "DEFAULT_DATE_MINS";
    public static final String DEFAULT_DATE_SECS = "DEFAULT_DATE_SECS";
    public static final String DEFAULT_EXTRACT_MODE = "DEFAULT_EXTRACT_MODE";
    public static final String SHIFT_CHANGES = "SHIFT_CHANGES";
    public static final String SHIFT_NAMES = "SHIFT_NAMES";
    public static final String IMPORT_RESTRICTION_DAYS = "IMPORT_RESTRICTION_DAYS";
    public static final String IMPORT = "IMPORT";
    public static final String EXPORT_REPOSITORY = "EXPORT_REPOSITORY";
    public static final String SAP_SIMULATED = "SIMULATED";
    public static final String CONNECTION_MODE = "CONNECTION_MODE";
    public static final String AUTOIMPORT_DELAY_MINS = "AUTOIMPORT_DELAY_MINS";
    public static final String DIVISON_TURNOS = "DIVISON_TURNOS";
    public static final String AUTOCOMPLETE_MODE = "AUTOCOMPLETE_MODE";
    public static final String DATAFILL_WEB = "DATAFILL_WEB";
    public static final String RESTRICCION_DESGLOSE = "RESTRICCION_DESGLOSE"; //Minutos
    public static final String MENSAJE_ADVERTENCIA_RESTRICCION_IMPORT = "MENSAJE_ADVERTENCIA_RESTRICCION_IMPORT";
    public static final String RESTRICCION_IMPORT = "RESTRICCION_IMPORT";
    public static final String SPECIALLOGMAXSIZE = "SPECIALLOGMAXSIZE";
    public static final String SPECIALLOGPATH = "SPECIALLOGPATH";

    //Claves
    public static final String KEY_AUTOCOMPLETE_EDIT = "EDIT";
    public static final String KEY_AUTOCOMPLETE_CREATION = "CREATION";

    //Atributos privados
    private final int sourceCode;
    private static Properties properties;

    /**
     * Crea una instancia de administrador de propiedades para un
     * source específico.
     *
     * @param sourceCode
     */
    public RMDPropertiesManager(int sourceCode){
        properties = RMDProperties.getProperties();
        this.sourceCode = sourceCode;
    }

    /**
     * Obtiene el prefijo de las claves del archivo de propiedades para un
     * source en específico.
     *
     * @param dataSourceCode
     * @return
     */
    public static String getLabel(int dataSourceCode) {
        String label = "";
        if(dataSourceCode == ISource.CODE_PISYSTEM){
            label = "pisystem";
        }else if(dataSourceCode == ISource.CODE_MYSQL){
            label = "mysql";
        }else if(dataSourceCode == ISource.CODE_SQLSERVER){
            label = "sqlserver";
        }else if(dataSourceCode == ISource.CODE_DISPATCH){
            label = "dispatch";
        }else if(dataSourceCode == ISource.CODE_ELLIPSE){
            label = "ellipse";
        }else if(dataSourceCode == ISource.CODE_SAP){
            label = "sap";
        }else if(dataSourceCode == ISource.CODE_CSV){
            label = "csv";
        }else if(dataSourceCode == ISource.CODE_ELLIPSE_SOAP){
            label = "ellipsesoap";
        }else if(dataSourceCode == ISource.CODE_SIMPISYSTEM){
            label = "simpisystem";
        }else if(dataSourceCode == ISource.CODE_SIMSAP){
            label = "simsap";
        }else if(dataSourceCode == ISource.CODE_WAREHOUSE){
            if(RMDDataManager.getInstance().getData().getWarehouseAlt()){
                label = "warehouse2";
            }else {
                label = "warehouse";
            }
        }else if(dataSourceCode == ISource.CODE_RMES){
            label = "rmes";
        }else if(dataSourceCode == ISource.CODE_ORACLE){
            label = "oracle";
        }else if(dataSourceCode == ISource.CODE_JIGSAW){
            label = "jigsaw";
        }
        return label+".";
    }

    /**
     * Obtiene el valor para la clave indicada según el tipo de fuente,
     * tratando directamente con el archivo de propiedades.
     *
     * @param sourceCode
     * @param key
     * @return
     */
    public static String getValue(int sourceCode, String key){
        String attribute;
        try{
            attribute = getLabel(sourceCode) + key;
        }catch(MissingResourceException ex){
            attribute = "";
        }
        if(properties==null){
            properties = RMDProperties.getProperties();
        }
        return properties.getProperty(attribute);
    }

    /**
     * Obtiene el nombre del source en base a su source code.
     *
     * @param source
     * @return
     */
    public static String getSourceLabelFromCode(int source){
        String sourceLabel = "";
        if(source==ISource.CODE_RMES){
            sourceLabel = "RMES";
        }else if(source==ISource.CODE_PISYSTEM){
            sourceLabel = "PISystem";
        }else if(source==ISource.CODE_MYSQL){
            sourceLabel = "MySQL";
        }else if(source==ISource.CODE_SQLSERVER){
            sourceLabel = ISource.LABEL_SQLSERVER;
        }else if(source==ISource.CODE_DISPATCH){
            sourceLabel = "Dispatch";
        }else if(source==ISource.CODE_ELLIPSE){
            sourceLabel = "Ellipse";
        }else if(source==ISource.CODE_SAP){
            sourceLabel = "SAP";
        }else if(source==ISource.CODE_CSV){
            sourceLabel = "CSV";
        }else if(source==ISource.CODE_ELLIPSE_SOAP){
            sourceLabel = "EllipseSOAP";
        }else if(source==ISource.CODE_SIMPISYSTEM){
            sourceLabel = "PISystem";
        }else if(source==ISource.CODE_SIMSAP){
            sourceLabel = "SAP";
        }
        return sourceLabel;
    }

    /**
     * Obtiene el valor de un atributo en base a su clave, en el archivo de
     * propiedades.
     *
     * @param key
     * @return
     */
    private String getResourceValue(String key) {
        String attribute = getLabel(sourceCode) + key;
        return properties.getProperty(attribute);
    }

    /**
     * Obtiene el código de la fuente a la cual están asociadas las propiedades.
     *
     * @return
     */
    public int getSourceCode(){
        return sourceCode;
    }

    /**
     * Indica si está habilitada la división por turnos.
     *
     * @return
     */
    public static boolean isDividedByShift(){
        String value = getValue(ISource.CODE_RMES,DIVISON_TURNOS);
        boolean division = Boolean.parseBoolean(value);
        return division;
    }

    /**
     * Indica si la importación está restringida.
     *
     * @return
     */
    public static boolean isImportRestricted(){
        try {
            String value = getValue(ISource.CODE_RMES,RESTRICCION_IMPORT);
            boolean division = Boolean.parseBoolean(value);
            return division;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Establece la cantidad de minutos para el desglose de paradas
     * mayores a ese intervalo temporal.
     *
     * @return
     */
    public static int getRestriccionDesglose() {
        try {
            String value = getValue(ISource.CODE_RMES,RESTRICCION_DESGLOSE);
            int mins = Integer.parseInt(value);
            return mins;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Obtiene el valor del tiempo límite de importación de paradas.
     *
     * @return
     */
    public static int getRestriccionDays(){
        String value = getValue(ISource.CODE_RMES,IMPORT_RESTRICTION_DAYS);
        try{
             int days = Integer.parseInt(value);
             return days;
        }catch(Exception ex){
            //Revisa la configuración por defecto dependiendo de la faena
            LOG.error("IMPORT_RESTRICTION_DAYS no es entero ("+value+")", ex);
            if(Utilities.runningAmsa() || Utilities.runningCandelaria()){
                return 40;
            }
            return 0;
        }
    }
}
