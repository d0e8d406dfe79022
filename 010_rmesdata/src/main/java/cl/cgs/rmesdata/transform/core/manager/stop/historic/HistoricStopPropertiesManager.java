package cl.cgs.rmesdata.transform.core.manager.stop.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.util.MissingResourceException;
import java.util.Properties;

public class HistoricStopPropertiesManager
{

    private static final PluginLogger log = PluginServices.getLogger(HistoricStopPropertiesManager.class);

    /**
     * Propiedad que indica si se desea obtener datos históricos del Modelo Operacional RMES
     */
    public  final static String KEY_HISTORIC_ENABLED= "HISTORIC_STOP_ENABLED";

    /**
     * Nombre del schema en las BD de las regiones que hay que consultar para obtner los datos históricos de detenciones
     */
    public  final static String KEY_SCHEMA_NAME = "HISTORIC_STOP_SCHEMA_NAME";

    /**
     * Nombre de la tabla en las BD de las regiones que hay que consultar para obtner los datos históricos de detenciones
     */
    public  final static String KEY_TABLE_NAME = "HISTORIC_STOP_TABLE_NAME";

    /**
     * Nombre de la columna fecha_inicio de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_FECHA_INICIO = "HISTORIC_STOP_FIELD_FECHA_INICIO";

    /**
     * Nombre de la columna fecha_termino de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_FECHA_TERMINO= "HISTORIC_STOP_FIELD_FECHA_TERMINO";

    /**
     * Nombre de la columna duracion de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_DURACION= "HISTORIC_STOP_FIELD_DURACION";

    /**
     * Nombre de la columna codigo_equipo de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_CODIGO_EQUIPO= "HISTORIC_STOP_FIELD_CODIGO_EQUIPO";

    /**
     * Nombre de la columna destino_final de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_DESTINO_FINAL= "HISTORIC_STOP_FIELD_DESTINO_FINAL";

    /**
     * Nombre de la columna costo de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_COSTO= "HISTORIC_STOP_FIELD_COSTO";

    /**
     * Nombre de la columna tipo de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_TIPO= "HISTORIC_STOP_FIELD_TIPO";

    /**
     * Nombre de la columna sintoma de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_SINTOMA= "HISTORIC_STOP_FIELD_SINTOMA";

    /**
     * Nombre de la columna modo de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_MODO= "HISTORIC_STOP_FIELD_MODO";

    /**
     * Nombre de la columna causa de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_CAUSA= "HISTORIC_STOP_FIELD_CAUSA";

    /**
     * Nombre de la columna orden de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_ORDEN= "HISTORIC_STOP_FIELD_ORDEN";

    /**
     * Nombre de la columna aviso de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_AVISO= "HISTORIC_STOP_FIELD_AVISO";

    /**
     * Nombre de la columna enviar_aviso de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_ENVIAR_AVISO= "HISTORIC_STOP_FIELD_ENVIAR_AVISO";

    /**
     * Nombre de la columna detiene_sistema de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_DETIENE_SISTEMA= "HISTORIC_STOP_FIELD_DETIENE_SISTEMA";


    /**
     * Nombre de la columna usuario_ultima_modificacion de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_USUARIO_ULTIMA_MOD = "HISTORIC_STOP_FIELD_USUARIO_ULTIMA_MOD";

    /**
     * Nombre de la columna fecha_ultima_modificacion de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_FECHA_ULTIMA_MOD = "HISTORIC_STOP_FIELD_FECHA_ULTIMA_MOD";

    /**
     * Nombre de la columna comentario de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_COMENTARIO = "HISTORIC_STOP_FIELD_COMENTARIO";

    /**
     * Nombre de la columna activa de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_ACTIVA = "HISTORIC_STOP_FIELD_ACTIVA";

    /**
     * Nombre de la columna id de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_ID = "HISTORIC_STOP_FIELD_ID";

    /**
     * Nombre de la columna validar de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_VALIDAR = "HISTORIC_STOP_FIELD_VALIDAR";

    /**
     * Nombre de la columna id de detencion de la tabla del historial de detenciones
     */
    public  final static String KEY_FIELD_ID_DETENCION = "HISTORIC_STOP_FIELD_ID_DETENCION";


    /**
     * Nombre del alias para la columnas fecha_inicio_parada de la tabla Detencion
     */
    public  final static String ALIAS_NAME_FECHA_INICIO = "fecha_hora_inicio";

    /**
     * Nombre del alias para la columna fecha_termino_parada de la tabla Detencion
     */
    public  final static String ALIAS_NAME_FECHA_TERMINO= "fecha_hora_termino";

    /**
     * Nombre del alias para la columna duracion de la tabla Detencion
     */
    public  final static String ALIAS_NAME_DURACION= "duracion";

    /**
     * Nombre del alias para la columna codigo_equipo de la tabla Detencion
     */
    public  final static String ALIAS_NAME_CODIGO_EQUIPO= "codigo_equipo";

    /**
     * Nombre del alias para la columna destino_final de la tabla Detencion
     */
    public  final static String ALIAS_NAME_DESTINO_FINAL= "destino_final";

    /**
     * Nombre del alias para la columna costo de la tabla Detencion
     */
    public  final static String ALIAS_NAME_COSTO= "costo";

    /**
     * Nombre del alias para la columna tipo de la tabla Detencion
     */
    public  final static String ALIAS_NAME_TIPO= "tipo";

    /**
     * Nombre del alias para la columna sintoma de la tabla Detencion
     */
    public  final static String ALIAS_NAME_SINTOMA= "sintoma";

    /**
     * Nombre del alias para la columna modo de la tabla Detencion
     */
    public  final static String ALIAS_NAME_MODO= "modo";

    /**
     * Nombre del alias para la columna causa de la tabla Detencion
     */
    public  final static String ALIAS_NAME_CAUSA= "causa";

    /**
     * Nombre del alias para la columna orden de la tabla Detencion
     */
    public  final static String ALIAS_NAME_ORDEN= "orden";

    /**
     * Nombre del alias para la columna aviso de la tabla Detencion
     */
    public  final static String ALIAS_NAME_AVISO= "aviso";

    /**
     * Nombre del alias para la columna enviar_aviso de la tabla Detencion
     */
    public  final static String ALIAS_NAME_ENVIAR_AVISO= "enviar_aviso";

    /**
     * Nombre del alias para la columna usuario_ultima_modificacion de la tabla Detencion
     */
    public  final static String ALIAS_NAME_USUARIO_ULTIMA_MOD= "usuario_ultima_mod";

    /**
     * Nombre del alias para la columna fecha_ultima_modificacion de la tabla Detencion
     */
    public  final static String ALIAS_NAME_FECHA_ULTIMA_MOD= "fecha_ultima_mod";

    /**
     * Nombre del alias para la columna detiene_sistema de la tabla Detencion
     */
    public  final static String ALIAS_NAME_DETIENE_SISTEMA= "detiene_sistema";

    /**
     * Nombre del alias para la columna comentario de la tabla Detencion
     */
    public  final static String ALIAS_NAME_COMENTARIO= "comentario";

    /**
     * Nombre del alias para la columna activa de la tabla Detencion
     */
    public  final static String ALIAS_NAME_ACTIVA= "activa";

    /**
     * Nombre del alias para la columna id de la tabla Detencion
     */
    public  final static String ALIAS_NAME_ID= "id";

    /**
     * Nombre del alias para la columna validar de la tabla Detencion
     */
    public  final static String ALIAS_NAME_VALIDAR= "validar";

    /**
     * Nombre del alias para la columna id detencion de la tabla Detencion
     */
    public  final static String ALIAS_NAME_ID_DETENCION= "id_detencion";


    private int sourceCode;
    private static Properties properties;

    /**
     * Constructor.
     *
     * @param sourceCode Código de la fuente de datos.
     */
    public HistoricStopPropertiesManager(int sourceCode) {
        properties = RMDProperties.getProperties();
        this.sourceCode = sourceCode;
    }

    /**
     * Retorna parte de la llave de la propiedad asociada a un código de fuente de datos determinado.
     *
     * @param dataSourceCode Código de la fuente de datos.
     * @return Etiqueta propia de la fuente de datos para acceder al archivo de propiedades.
     */
    private static String getLabel(int dataSourceCode) {
        return RMDPropertiesManager.getLabel(dataSourceCode);
    }

    /**
     * Retorna el valor de una propiedad a partir de su llave. Este método es estático, por lo
     * que no requiere crear una instancia de {@code HistoricStopPropertiesManager} para su uso.
     *
     * @param sourceCode Código de la fuente de datos.
     * @param key Llave de la propiedad.
     * @return Valor de la propiedad.
     */
    public static String getValue(int sourceCode, String key)
    {

        String attribute;
        try {
            attribute = getLabel(sourceCode) + key;
        } catch (MissingResourceException ex) {
            attribute = "";
        }

        if (properties == null)
        {
            properties = RMDProperties.getProperties();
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
        String attribute = getLabel(sourceCode)+key;
        return properties.getProperty(attribute);
    }

    /**
     * Retorna el código de la fuente de datos utilizado para inicializar el {@code HistoricStopPropertiesManager}.
     *
     * @return Código de la fuente de datos
     */
    public int getSourceCode()
    {
        return this.sourceCode;
    }

    /**
     * Retorna si la configuración está habilitada o no; si la propiedad no existe se considera habilitada.
     */
    public static Boolean historicEnabled(){


        String value =getValue(ISource.CODE_WAREHOUSE, KEY_HISTORIC_ENABLED);
        log.info("Propiedad: " + KEY_HISTORIC_ENABLED + " valor: " + value);
        boolean enabled;
        enabled = true;

        if(value != null) {
            try {
                log.info("Propiedad: " + KEY_HISTORIC_ENABLED + " valor: " + value);
                enabled = Boolean.parseBoolean(value);
            }catch(Exception ex){
                log.info("Propiedad: " + KEY_HISTORIC_ENABLED + " no encontrada o no parseable a booleano");
                enabled = true;
            }
        }
        return enabled;
    }

    public String getFieldName(int fieldIndex){
        String fieldName;
        if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Id))
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_ID);
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Validar) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_VALIDAR) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_FECHA_INICIO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Termino_Parada) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_FECHA_TERMINO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Duracion) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_DURACION) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_CODIGO_EQUIPO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Destino_Final_Evento) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_DESTINO_FINAL) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Costo) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_COSTO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Tipo) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_TIPO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Sintoma) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_SINTOMA) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Modo) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_MODO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Causa) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_CAUSA) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Orden) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_ORDEN) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Aviso) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_AVISO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Enviar_Aviso) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_ENVIAR_AVISO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_USUARIO_ULTIMA_MOD) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_FECHA_ULTIMA_MOD) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Detiene_Sistema) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_DETIENE_SISTEMA) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Comentario) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_COMENTARIO) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Activa) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_ACTIVA) ;
        }
        else if( fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.IDStop) )
        {
            fieldName = getResourceValue(HistoricStopPropertiesManager.KEY_FIELD_ID_DETENCION) ;
        }
        else
        {
            fieldName = null;
        }

        return fieldName;
    }


}
