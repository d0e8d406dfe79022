/*
 * Maps stop fields between three things: each data source's configured column names, the display
 * field indexes that StopModeManager assigns to labels, and the IRMDStop and IStopData objects.
 * Column and table names come from a static Properties object loaded through RMDProperties. Each
 * property name is the source label from RMDPropertiesManager followed by one of the KEY_ suffixes
 * declared here. An instance is bound to one source code and reads the shared properties without
 * loading them, relying on a constructor having done so. The read methods turn stop objects into
 * strings by index, setValueToStopData fills an IStopData from a column name and value, and the
 * static helpers serve callers that only have a source code.
 */
package cl.cgs.rmesdata.transform.core.manager.stop;

import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDProperties;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.text.ParseException;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Manejador de los nombres de las propiedades de Detenciones, segun la fuente
 * de datos.
 */
public class StopPropertiesManager {

    /* Keys para propieades generales de Stops */
    public static final String KEY_NEWSTOP_CHECK = "NEWSTOP_CHECK";
    /**
     * These KEY_ constants are suffixes, not full property names; getValue and getResourceValue
     * prefix them with the source label, so the same suffix resolves to a separate entry for each
     * data source. hasNewsTopCheck reads NEWSTOP_CHECK this way.
     */
    public static final String KEY_CAMBIOS_TURNO = "CAMBIOS_TURNO";

    /**
     * Threshold suffixes are resolved like every other key; nothing in this class reads or
     * interprets their values.
     */
    public static final String KEY_STARTTIME_THRESHOLD = "STARTTIME_THRESHOLD";
    public static final String KEY_ENDTIME_THRESHOLD = "ENDTIME_THRESHOLD";

    /**
     * Event and field suffixes for general stop settings, looked up per source label like the
     * rest.
     */
    public static final String KEY_STOP_EVENT = "STOP_EVENT";
    public static final String KEY_RUN_EVENT = "RUN_EVENT";
    public static final String KEY_FIELD_TAG = "FIELD_TAG";
    public static final String KEY_FIELD_FECHA = "FIELD_FECHA";
    public static final String KEY_FIELD_VALOR = "FIELD_VALOR";
    
    /**
     * Fixed alias strings that do not depend on any source label or property file.
     */
    public static final String ALIAS_NAME_TAG = "tag";
    public static final String ALIAS_NAME_FECHA = "time";
    public static final String ALIAS_NAME_VALOR = "value";

    /* Keys para logica de fuentes de datos (obtenidas desde propiedades) */
    public static final String KEY_SCHEMA_NAME = "SCHEMA_NAME";
    /**
     * Schema and table suffixes; joined with a source label, they select that source's schema and
     * table names in the properties.
     */
    public static final String KEY_TABLE_NAME = "TABLE_NAME";
    /**
     * Lookups use the string value of this constant, so the matching property entry must carry
     * exactly that suffix text after the label.
     */
    public static final String KEY_TABLE_AUX_NAME = "TABLE_NAMA_AUX";

    /* Keys para campos en fuentes de datos  (obtenidas desde propiedades) */
    public static final String KEY_FIELD_FECHA_INICIO = "FIELD_FECHA_INICIO";
    /**
     * Column-name suffixes used by getFieldName and setValueToStopData. The property value stored
     * under label plus suffix is that source's column name, and an absent or empty value means
     * isValidField treats the field as not provided by the source.
     */
    public static final String KEY_FIELD_FECHA_TERMINO = "FIELD_FECHA_TERMINO";
    public static final String KEY_FIELD_DURACION = "FIELD_DURACION";
    public static final String KEY_FIELD_CODIGO_EQUIPO = "FIELD_CODIGO_EQUIPO";
    public static final String KEY_FIELD_DESTINO_FINAL = "FIELD_DESTINO_FINAL";
    public static final String KEY_FIELD_COSTO = "FIELD_COSTO";
    public static final String KEY_FIELD_TIPO = "FIELD_TIPO";
    public static final String KEY_FIELD_SINTOMA = "FIELD_SINTOMA";
    public static final String KEY_FIELD_MODO = "FIELD_MODO";
    public static final String KEY_FIELD_CAUSA = "FIELD_CAUSA";
    public static final String KEY_FIELD_ORDEN = "FIELD_ORDEN";
    public static final String KEY_FIELD_AVISO = "FIELD_AVISO";
    public static final String KEY_FIELD_ACTIVA = "FIELD_ACTIVA";
    public static final String KEY_FIELD_ENVIAR_AVISO = "FIELD_ENVIAR_AVISO";
    public static final String KEY_FIELD_USUARIO_ULTIMA_MOD = "FIELD_USUARIO_ULTIMA_MOD";
    public static final String KEY_FIELD_FECHA_ULTIMA_MOD = "FIELD_FECHA_ULTIMA_MOD";
    public static final String KEY_FIELD_DETIENE_SISTEMA = "FIELD_DETIENE_SISTEMA";
    public static final String KEY_FIELD_COMENTARIO = "FIELD_COMENTARIO";
    public static final String KEY_FIELD_TIEMPO_ADMINISTRACION = "FIELD_TIEMPO_ADMINISTRACION";
    public static final String KEY_FIELD_TIEMPO_LOGISTICO = "FIELD_TIEMPO_LOGISTICO";
    public static final String KEY_FIELD_TIEMPO_EJECUCION = "FIELD_TIEMPO_EJECUCION";

    /**
     * getFieldName reaches KEY_FIELD_ID and the next two keys, but setValueToStopData has no
     * branch for them, so values in those columns are never copied into an IStopData.
     */
    public static final String KEY_FIELD_ID = "FIELD_ID";

    public static final String KEY_FIELD_VALIDAR = "FIELD_VALIDAR";
    public static final String KEY_FIELD_CODIGO_DETENCION = "FIELD_CODIGO_DETENCION";
    /**
     * getAliasName returns a fixed subset of these alias constants. Because they are plain
     * constants, the alias for a field is the same whatever the source code.
     */
    public static final String ALIAS_NAME_VALIDAR = "validar";
    public static final String ALIAS_NAME_FECHA_INICIO = "fecha_hora_inicio";
    public static final String ALIAS_NAME_FECHA_TERMINO = "fecha_hora_termino";
    public static final String ALIAS_NAME_DURACION = "duracion";
    public static final String ALIAS_NAME_CODIGO_EQUIPO = "codigo_equipo";
    public static final String ALIAS_NAME_DESTINO_FINAL = "destino_final";
    public static final String ALIAS_NAME_COSTO = "costo";
    public static final String ALIAS_NAME_TIPO = "tipo";
    public static final String ALIAS_NAME_SINTOMA = "sintoma";
    public static final String ALIAS_NAME_MODO = "modo";
    public static final String ALIAS_NAME_CAUSA = "causa";
    public static final String ALIAS_NAME_ORDEN = "orden";
    public static final String ALIAS_NAME_AVISO = "aviso";
    public static final String ALIAS_NAME_ACTIVA = "activa";
    public static final String ALIAS_NAME_ENVIAR_AVISO = "enviar_aviso";
    public static final String ALIAS_NAME_USUARIO_ULTIMA_MOD = "usuario_ultima_mod";
    public static final String ALIAS_NAME_FECHA_ULTIMA_MOD = "fecha_ultima_mod";
    public static final String ALIAS_NAME_DETIENE_SISTEMA = "detiene_sistema";
    public static final String ALIAS_NAME_COMENTARIO = "comentario";
    public static final String ALIAS_NAME_TIEMPO_ADMINISTRACION = "tiempo_administracion";
    public static final String ALIAS_NAME_TIEMPO_LOGISTICO = "tiempo_logistico";
    public static final String ALIAS_NAME_TIEMPO_EJECUCION = "tiempo_ejecucion";
    public static final String ALIAS_NAME_ID = "id";
    public static final String ALIAS_NAME_CODIGO_DETENCION = "codigo_detencion";



    /* Para RMES_SimSAP */
    public static final String KEY_FIELD_ID_AVISO = "FIELD_ID_AVISO";
    /**
     * Suffixes for the simulated SAP source. getSimSAPFieldName selects among them with literal
     * numeric indexes rather than StopModeManager labels.
     */
    public static final String KEY_FIELD_NUMERO_AVISO = "FIELD_NUMERO_AVISO";
    public static final String KEY_FIELD_CLASE_AVISO = "FIELD_CLASE_AVISO";
    public static final String KEY_FIELD_DESCRIPCION_CORTO = "FIELD_DESCRIPCION_CORTO";
    public static final String KEY_FIELD_DESCRIPCION_LARGO = "FIELD_DESCRIPCION_LARGO";
    public static final String KEY_FIELD_UBICACION_TECNICA = "FIELD_UBICACION_TECNICA";
    public static final String KEY_FIELD_EQUIPO = "FIELD_EQUIPO";
    public static final String KEY_FIELD_CONJUNTO = "FIELD_CONJUNTO";

    public static final String KEY_FIELD_GRUPO_PLANIFICADOR = "FIELD_GRUPO_PLANIFICADOR";
    public static final String KEY_FIELD_CENTRO_PLANIFICADOR = "FIELD_CENTRO_PLANIFICADOR";
    public static final String KEY_FIELD_PUESTO_TRABAJO = "FIELD_PUESTO_TRABAJO";
    public static final String KEY_FIELD_CENTRO_PUESTO_TRABAJO = "FIELD_CENTRO_PUESTO_TRABAJO";
    public static final String KEY_FIELD_RESPONSABLE = "FIELD_RESPONSABLE";
    public static final String KEY_FIELD_AUTOR_AVISO = "FIELD_AUTOR_AVISO";
    public static final String KEY_FIELD_FECHA_AVISO = "FIELD_FECHA_AVISO";

    public static final String KEY_FIELD_HORA_AVISO = "FIELD_HORA_AVISO";

    public static final String KEY_FIELD_FECHA_INICIO_AVERIA = "FIELD_FECHA_INICIO_AVERIA";
    public static final String KEY_FIELD_HORA_INICIO_AVERIA = "FIELD_HORA_INICIO_AVERIA";
    public static final String KEY_FIELD_FECHA_TERMINO_AVERIA = "FIELD_FECHA_TERMINO_AVERIA";
    public static final String KEY_FIELD_HORA_TERMINO_AVERIA = "FIELD_HORA_TERMINO_AVERIA";
    public static final String KEY_FIELD_INDICADOR_PARADA = "FIELD_INDICADOR_PARADA";
    public static final String KEY_FIELD_NUMERO_CLASIFICACION_POSICION = "FIELD_NUMERO_CLASIFICACION_POSICION";

    public static final String KEY_FIELD_GRUPO_CODIGO_PARTE_OBJETO = "FIELD_GRUPO_CODIGO_PARTE_OBJETO";
    public static final String KEY_FIELD_CODIGO_PARTE_OBJETO = "FIELD_CODIGO_PARTE_OBJETO";
    public static final String KEY_FIELD_GRUPO_SINTOMA_AVERIA = "FIELD_GRUPO_SINTOMA_AVERIA";
    public static final String KEY_FIELD_CODIGO_SINTOMA_AVERIA = "FIELD_CODIGO_SINTOMA_AVERIA";
    public static final String KEY_FIELD_TEXTO_SINTOMA = "FIELD_TEXTO_SINTOMA";
    public static final String KEY_FIELD_TEXTO_LARGO_SINTOMA = "FIELD_TEXTO_LARGO_SINTOMA";

    public static final String KEY_FIELD_NUMERO_CLASIFICACION_CAUSA = "FIELD_NUMERO_CLASIFICACION_CAUSA";
    public static final String KEY_FIELD_GRUPO_CAUSA_AVERIA = "FIELD_GRUPO_CAUSA_AVERIA";
    public static final String KEY_FIELD_CODIGO_CAUSA_AVERIA = "FIELD_CODIGO_CAUSA_AVERIA";
    public static final String KEY_FIELD_TEXTO_CAUSA = "FIELD_TEXTO_CAUSA";
    public static final String KEY_FIELD_TEXTO_LARGO_CAUSA = "FIELD_TEXTO_LARGO_CAUSA";

    public static final String KEY_FIELD_COSTO_PLANIFICADO_ORDEN = "FIELD_COSTO_PLANIFICADO_ORDEN";
    public static final String KEY_FIELD_COSTO_REAL_ORDEN = "FIELD_COSTO_REAL_ORDEN";
    public static final String KEY_FIELD_NUMERO_ORDEN = "FIELD_NUMERO_ORDEN";
    public static final String KEY_FIELD_STATUS_ORDEN = "FIELD_STATUS_ORDEN";
    public static final String KEY_FIELD_COMENTARIO_OBSERVACIONES = "FIELD_COMENTARIO_OBSERVACIONES";

    /* Nombres de campos de simSAP en el codigo  */
    public static final String ALIAS_NAME_NUMERO_AVISO = "NUMERO_AVISO";
    /**
     * Upper-case aliases for the simulated SAP fields; getAliasName never returns any of these.
     */
    public static final String ALIAS_NAME_CLASE_AVISO = "CLASE_AVISO";
    public static final String ALIAS_NAME_DESCRIPCION_CORTO = "DESCRIPCION_CORTO";
    public static final String ALIAS_NAME_DESCRIPCION_LARGO = "DESCRIPCION_LARGO";
    public static final String ALIAS_NAME_UBICACION_TECNICA = "UBICACION_TECNICA";
    public static final String ALIAS_NAME_EQUIPO = "EQUIPO";
    public static final String ALIAS_NAME_CONJUNTO = "CONJUNTO";

    public static final String ALIAS_NAME_GRUPO_PLANIFICADOR = "GRUPO_PLANIFICADOR";
    public static final String ALIAS_NAME_CENTRO_PLANIFICADOR = "CENTRO_PLANIFICADOR";
    public static final String ALIAS_NAME_PUESTO_TRABAJO = "PUESTO_TRABAJO";
    public static final String ALIAS_NAME_CENTRO_PUESTO_TRABAJO = "CENTRO_PUESTO_TRABAJO";
    public static final String ALIAS_NAME_RESPONSABLE = "RESPONSABLE";
    public static final String ALIAS_NAME_AUTOR_AVISO = "AUTOR_AVISO";
    public static final String ALIAS_NAME_FECHA_AVISO = "FECHA_AVISO";

    public static final String ALIAS_NAME_FECHA_INICIO_AVERIA = "FECHA_INICIO_AVERIA";
    public static final String ALIAS_NAME_FECHA_TERMINO_AVERIA = "FECHA_TERMINO_AVERIA";
    public static final String ALIAS_NAME_INDICADOR_PARADA = "INDICADOR_PARADA";
    public static final String ALIAS_NAME_NUMERO_CLASIFICACION_POSICION = "NUMERO_CLASIFICACION_POSICION";

    public static final String ALIAS_NAME_GRUPO_CODIGO_PARTE_OBJETO = "GRUPO_CODIGO_PARTE_OBJETO";
    public static final String ALIAS_NAME_CODIGO_PARTE_OBJETO = "CODIGO_PARTE_OBJETO";
    public static final String ALIAS_NAME_GRUPO_CODIGO_SINTOMA_AVERIA = "GRUPO_CODIGO_SINTOMA_AVERIA";
    public static final String ALIAS_NAME_CODIGO_SINTOMA_AVERIA = "CODIGO_SINTOMA_AVERIA";
    public static final String ALIAS_NAME_TEXTO_SINTOMA = "TEXTO_SINTOMA";
    public static final String ALIAS_NAME_TEXTO_LARGO_SINTOMA = "TEXTO_LARGO_SINTOMA";

    public static final String ALIAS_NAME_NUMERO_CLASIFICACION_CAUSA = "NUMERO_CLASIFICACION_CAUSA";
    public static final String ALIAS_NAME_GRUPO_CAUSA_AVERIA = "GRUPO_CAUSA_AVERIA";
    public static final String ALIAS_NAME_CODIGO_CAUSA_AVERIA = "CODIGO_CAUSA_AVERIA";
    public static final String ALIAS_NAME_TEXTO_CAUSA = "TEXTO_CAUSA";
    public static final String ALIAS_NAME_TEXTO_LARGO_CAUSA = "TEXTO_LARGO_CAUSA";

    public static final String ALIAS_NAME_COSTO_PLANIFICADO_ORDEN = "COSTO_PLANIFICADO_ORDEN";
    public static final String ALIAS_NAME_COSTO_REAL_ORDEN = "COSTO_REAL_ORDEN";
    public static final String ALIAS_NAME_NUMERO_ORDEN = "NUMERO_ORDEN";
    public static final String ALIAS_NAME_STATUS_ORDEN = "STATUS_ORDEN";
    public static final String ALIAS_NAME_COMENTARIO_OBSERVACIONES = "COMENTARIO_OBSERVACIONES";

    /**
     * Source code this instance resolves labels for. It is set once in the constructor and read by
     * getResourceValue on every lookup.
     */
    private int sourceCode;

    /**
     * Propiedades definidas en properties. Sin Recursos
     */
    private static Properties properties;  // Nombres de los campos de una determinada Fuente de Datos

    /**
     * Constructor: Obtiene desde las propiedades los nombres de campos y tablas
     * de una determinada fuente de datos
     *
     * @param sourceCode Codigo de Fuente de datos
     */
    public StopPropertiesManager(int sourceCode) {
        // The properties field is static, so each construction reloads it for all instances and
        // for the static getValue. The instance lookups have no null check of their own and depend
        // on this assignment having run at least once.
        properties = RMDProperties.getProperties();
        this.sourceCode = sourceCode;
    }

    /**
     * Obtiene label de una determinada fuente de datos
     *
     * @param dataSourceCode
     * @return
     */
    private static String getLabel(int dataSourceCode) {
        // If the label lookup throws MissingResourceException, getValue absorbs it, but
        // getResourceValue lets it propagate to whoever called the instance method.
        return RMDPropertiesManager.getLabel(dataSourceCode);
    }

    /**
     * Obtiene desde las propiedades el valor de una determinada propiedad
     * (campo, tabla)
     *
     * @param sourceCode
     * @param key
     * @return
     */
    public static String getValue(int sourceCode, String key) {
        // Static lookup for callers without an instance. It returns the raw property string, or
        // null when there is no entry. Unlike getResourceValue, it keeps spaces in the composed
        // key and loads the properties itself if no constructor has run yet.
        String keyName;
        String value;

        try {
            // The key is the label immediately followed by the suffix, with no separator added
            // here, so any separator has to be part of the label text.
            String label = getLabel(sourceCode);
            keyName = label + key;
        } catch (MissingResourceException ex) { // Si no existe la propiedad en el archivo de recursos
            // Without a label, the suffix is dropped from the key entirely, so the lookup no
            // longer refers to the requested setting.
            keyName = "";
        }
        // Si esta vacio el objeto  properties, cargarlo 
        if (properties == null) {
            // This lazy load covers static callers such as hasNewsTopCheck, which can run before
            // any StopPropertiesManager has been constructed.
            properties = RMDProperties.getProperties();
        }
        // Properties.getProperty returns null for an absent key, so every caller of getValue has
        // to accept null.
        value = properties.getProperty(keyName);
        return value;
    }

    /**
     * Obtiene desde las propiedades el valor de una determinada propiedad
     * (campo, tabla)
     *
     * @param key
     * @return
     */
    private String getResourceValue(String key) {
        String keyName;
        String value;

        // Same key composition as getValue, but for this manager's own source. For example, a
        // label "My Src." with FIELD_TIPO gives "My Src.FIELD_TIPO", which the next step turns
        // into "MySrc.FIELD_TIPO".
        String label = getLabel(sourceCode);
        keyName = label + key;

        // Every space character is removed, wherever it occurs in the label or the key. Tabs and
        // other whitespace are left in place and stay part of the property name.
        keyName = keyName.replace(" ", "");

        // Returns null when this source defines no entry for the key, which getFieldName passes
        // straight back to its callers.
        value = properties.getProperty(keyName);
        return value;
    }

    /**
     * Obtiene el valor de un campo, desde un indice de cabecera
     *
     * @param rData
     * @param fieldIndex
     * @return
     */
    public String getValueFromRData(IRMDStop rData, int fieldIndex) {
        String result;

        // Renders one IRMDStop attribute as text for the display column whose index
        // StopModeManager gives to the label. Each branch calls getIndexFromKey again. The first
        // label whose index matches wins, so if two labels shared an index the earlier branch
        // would decide.
        if (fieldIndex == StopModeManager.getIndexFromKey("Validar")) {
            // Boolean flags become the text "true" or "false" via Boolean.toString.
            result = Boolean.toString(rData.isValidada());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
            // Dates are formatted through the shared IRMDStop.dateFormatter, so the text layout of
            // all three date columns is set in one place.
            result = IRMDStop.dateFormatter.format(rData.getFechaInicioDetencion());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
            result = IRMDStop.dateFormatter.format(rData.getFechaTerminoDetencion());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {
            // Duration and cost are rendered with toString on the returned object, so here they
            // must be non-null or a NullPointerException is thrown.
            result = rData.getDuracionDetencion().toString();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES")) {
            result = rData.getCodigoEquipo();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Costo")) {
            result = rData.getCostoDetencion().toString();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
            result = rData.getTipoDetencion();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
            result = rData.getSintomaFalla();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
            result = rData.getModoFalla();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
            result = rData.getCausaFalla();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
            result = rData.getOrden();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Aviso")) {
            result = rData.getAviso();
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Enviar como Aviso")) {
            result = Boolean.toString(rData.getEnviarAviso());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Usuario Última Modificación")) {
            result = rData.getUsuarioUltimaMod();

        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Última Modificación")) {
            result = IRMDStop.dateFormatter.format(rData.getFechaUltimaMod());

        } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
            result = Boolean.toString(rData.getDetieneSistema());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
            result = rData.getComentario();
        } else {
            // Indexes with no branch, such as Id, Destino Final del Evento or the three time
            // fields, yield null rather than an empty string.
            result = null;
        }
        return result;
    }    

    /**
     * Obtiene el valor de un campo, desde un indice de cabecera
     *
     * @param rData
     * @param fieldIndex
     * @return
     */
    public String getValueFromStopData(IStopData rData, int fieldIndex) {
        String result;

        // Same index-to-text mapping for IStopData, limited to the editable attributes. The
        // validation flag, dates, duration, destination and last modification date fall through to
        // null here.
        if ((fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES"))) {
            result = (rData.getCodigoEquipo());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Costo"))) {
            // Cost is rendered with toString, so getCosto must not return null on this path.
            result = (rData.getCosto().toString());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Tipo"))) {
            result = (rData.getTipo());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Síntoma"))) {
            result = (rData.getSintoma());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Modo"))) {
            result = (rData.getModo());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Causa"))) {
            result = (rData.getCausa());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Orden"))) {
            result = (rData.getOrden());
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Aviso"))) {
            result = (rData.getAviso());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Enviar como Aviso")) {
            // Flags are written as "true" or "false", the same text that setValueToStopData parses
            // back with Boolean.parseBoolean.
            String stringBoolean = Boolean.toString(rData.getEnviarAviso());
            result = stringBoolean;
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Usuario Última Modificación"))) {
            result = (rData.getUsuarioUltimaMod());
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
            String stringBoolean = Boolean.toString(rData.getDetieneSistema());
            result = stringBoolean;
        } else if (fieldIndex == (StopModeManager.getIndexFromKey("Comentario"))) {
            result = (rData.getComentario());
        } else {
            result = null;
        }

        return result;
    }    

    /**
     * Setea el valor del campo en el objeto rData, desde un nombre de campo
     *
     * @param rData
     * @param columnName
     * @param value
     * @throws java.text.ParseException
     */
    public void setValueToStopData(IStopData rData, String columnName, Object value) throws ParseException {

        // A null value leaves rData untouched for every column, so a null read from the source
        // never clears an attribute that is already set.
        if (value != null) {
            // Matching compares columnName, case-sensitively, with the column name this source
            // configures for each key. The first key whose configured name equals columnName wins,
            // and a column that matches none is silently ignored. Each branch re-reads the
            // property, so a reload of the shared properties takes effect on the next call.
            if (columnName.equals(getResourceValue(KEY_FIELD_FECHA_INICIO))) {
                Date fIicioParada;
                // Start and end columns are cast directly, so the value must already be a Date;
                // any other type throws ClassCastException.
                fIicioParada = (Date) value;
                rData.setFechaInicio(fIicioParada);
            } else if (columnName.equals(getResourceValue(KEY_FIELD_FECHA_TERMINO))) {
                Date fTerminoParada;
                fTerminoParada = (Date) value;
                rData.setFechaTermino(fTerminoParada);

            } else if (columnName.equals(getResourceValue(KEY_FIELD_DURACION))) {
                // The duration is cast to Long, so it must arrive as a Long. An Integer duration
                // of 30, for instance, fails the cast even though the number fits.
                Long duracion =  (Long) value;            
                rData.setDuracion(duracion);
            } else if (columnName.equals(getResourceValue(KEY_FIELD_CODIGO_EQUIPO))) {
                rData.setCodigoEquipo(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_DESTINO_FINAL))) {
                rData.setDestinoFinal(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_COSTO))) {

                // Cost is parsed from the value's text, so numeric objects and numeric strings
                // both work. A BigDecimal of 12.50 becomes "12.50" and then 12.5, while
                // non-numeric text throws NumberFormatException.
                double costo = Double.parseDouble(value.toString());
                rData.setCosto(costo);
            } else if (columnName.equals(getResourceValue(KEY_FIELD_TIPO))) {
                rData.setTipo(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_SINTOMA))) {
                rData.setSintoma(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_MODO))) {
                rData.setModo(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_CAUSA))) {
                rData.setCausa(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_ORDEN))) {
                rData.setOrden(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_AVISO))) {
                rData.setAviso(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_ENVIAR_AVISO))) {
                // Boolean.parseBoolean gives true only for the text "true" in any letter case;
                // values such as "1", "S" or "yes" all become false.
                rData.setEnviarAviso(Boolean.parseBoolean(value.toString()));
            } else if (columnName.equals(getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD))) {
                rData.setUsuarioUltimaMod(value.toString());
            } else if (columnName.equals(getResourceValue(KEY_FIELD_DETIENE_SISTEMA))) {
                rData.setDetieneSistema(Boolean.parseBoolean(value.toString()));
            } else if (columnName.equals(getResourceValue(KEY_FIELD_COMENTARIO))) {
                rData.setComentario(value.toString());
            }
        }
    }

    /**
     * Retorna si el campo es valido (asigna un valor desde la fuente) , por
     * nombre de campo (int) . Un campo es invalido, cuando la propiedad es string vacio o null/
     *
     * @param fieldIndex
     * @return Retorna <code>true</code> si el campo es valido
     */
    public boolean isValidField(int fieldIndex) {
        boolean result;

        // A field counts as provided by this source only when getFieldName returns a non-empty
        // column name. Indexes that getFieldName does not map also return false.
        String fieldValue = getFieldName(fieldIndex);

        // A null result covers both an index with no branch and a label whose property entry is
        // absent for this source.
        if (fieldValue == null || fieldValue.equals("")) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Retorna si el campo es valido (asigna un valor desde la fuente) , por
     * nombre de campo (int) . Un campo se considera invalido, cuando es string
     * vacio o null
     *
     * @param fieldCode
     * @param source
     * @return Retorna <code>true</code> si el campo es valido
     */
    public static boolean isFieldSourceEditable(int fieldCode, int source) {
        boolean result;
        // Builds a temporary manager for the given source. As a side effect, this reloads the
        // static properties shared by every other instance.
        StopPropertiesManager manager = new StopPropertiesManager(source);

        // Applies the same test as isValidField, but for any source, without the caller needing an
        // instance.
        String fieldValue = manager.getFieldName(fieldCode);

        if (fieldValue == null || fieldValue.equals("")) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Obtiene el nombre de un campo (Editable, no claves), por int
     *
     * @param fieldIndex
     * @return
     */
    public String getFieldName(int fieldIndex) {
        String fieldName;

        // Translates a display index into this source's configured column name. It covers more
        // labels than the read methods, including Id, Código Detención, the three time fields and
        // Activa. It returns null both for unknown indexes and for known labels the source leaves
        // unconfigured.
        if (fieldIndex == StopModeManager.getIndexFromKey("Id")) {
            fieldName = getResourceValue(KEY_FIELD_ID);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Validar")) {
            fieldName = getResourceValue(KEY_FIELD_VALIDAR);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Código Detención")) {
            fieldName = getResourceValue(KEY_FIELD_CODIGO_DETENCION);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_INICIO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_TERMINO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {
            fieldName = getResourceValue(KEY_FIELD_DURACION);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES")) {
            fieldName = getResourceValue(KEY_FIELD_CODIGO_EQUIPO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
            fieldName = getResourceValue(KEY_FIELD_DESTINO_FINAL);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Costo")) {
            fieldName = getResourceValue(KEY_FIELD_COSTO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
            fieldName = getResourceValue(KEY_FIELD_TIPO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
            fieldName = getResourceValue(KEY_FIELD_SINTOMA);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
            fieldName = getResourceValue(KEY_FIELD_MODO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
            fieldName = getResourceValue(KEY_FIELD_CAUSA);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
            fieldName = getResourceValue(KEY_FIELD_ORDEN);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Aviso")) {
            fieldName = getResourceValue(KEY_FIELD_AVISO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Enviar como Aviso")) {
            fieldName = getResourceValue(KEY_FIELD_ENVIAR_AVISO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Usuario Última Modificación")) {
            fieldName = getResourceValue(KEY_FIELD_USUARIO_ULTIMA_MOD);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Última Modificación")) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_ULTIMA_MOD);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
            fieldName = getResourceValue(KEY_FIELD_DETIENE_SISTEMA);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
            fieldName = getResourceValue(KEY_FIELD_COMENTARIO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo administrativo")) {
            fieldName = getResourceValue(KEY_FIELD_TIEMPO_ADMINISTRACION);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo_Apoyo_Logistico")) {
            fieldName = getResourceValue(KEY_FIELD_TIEMPO_LOGISTICO);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo de ejecución")) {
            fieldName = getResourceValue(KEY_FIELD_TIEMPO_EJECUCION);
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Activa")) {
            fieldName = getResourceValue(KEY_FIELD_ACTIVA);
        } else {
            // Callers such as isValidField rely on this null to mean "not supplied by the source".
            fieldName = null;
        }
        return fieldName;
    }

    /**
     * Obtiene el nombre de un campo (Editable, no claves), por código de campo (int)
     *
     * @param fieldIndex
     * @return
     */
   public String getSimSAPFieldName(int fieldIndex) {
        String fieldName;

        // Indexes here are literal positions from 0 to 34, not StopModeManager labels. For
        // example, 14 selects KEY_FIELD_FECHA_AVISO and 32 selects KEY_FIELD_NUMERO_ORDEN, while
        // 35 or -1 give null.
        if (fieldIndex == 0) {
            fieldName = getResourceValue(KEY_FIELD_ID_AVISO);
        } else if (fieldIndex == 1) {
            fieldName = getResourceValue(KEY_FIELD_NUMERO_AVISO);
        } else if (fieldIndex == 2) {
            fieldName = getResourceValue(KEY_FIELD_CLASE_AVISO);
        } else if (fieldIndex == 3) {
            fieldName = getResourceValue(KEY_FIELD_DESCRIPCION_CORTO);
        } else if (fieldIndex == 4) {
            fieldName = getResourceValue(KEY_FIELD_DESCRIPCION_LARGO);
        } else if (fieldIndex == 5) {
            fieldName = getResourceValue(KEY_FIELD_UBICACION_TECNICA);
        } else if (fieldIndex == 6) {
            fieldName = getResourceValue(KEY_FIELD_EQUIPO);
        } else if (fieldIndex == 7) {
            fieldName = getResourceValue(KEY_FIELD_CONJUNTO);
        } else if (fieldIndex == 8) {
            fieldName = getResourceValue(KEY_FIELD_GRUPO_PLANIFICADOR);
        } else if (fieldIndex == 9) {
            fieldName = getResourceValue(KEY_FIELD_CENTRO_PLANIFICADOR);
        } else if (fieldIndex == 10) {
            fieldName = getResourceValue(KEY_FIELD_PUESTO_TRABAJO);
        } else if (fieldIndex == 11) {
            fieldName = getResourceValue(KEY_FIELD_CENTRO_PUESTO_TRABAJO);
        } else if (fieldIndex == 12) {
            fieldName = getResourceValue(KEY_FIELD_RESPONSABLE);
        } else if (fieldIndex == 13) {
            fieldName = getResourceValue(KEY_FIELD_AUTOR_AVISO);
        } else if (fieldIndex == 14) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_AVISO);
        } else if (fieldIndex == 15) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_INICIO_AVERIA);
        } else if (fieldIndex == 16) {
            fieldName = getResourceValue(KEY_FIELD_FECHA_TERMINO_AVERIA);
        } else if (fieldIndex == 17) {
            fieldName = getResourceValue(KEY_FIELD_INDICADOR_PARADA);
        } else if (fieldIndex == 18) {
            fieldName = getResourceValue(KEY_FIELD_NUMERO_CLASIFICACION_POSICION);
        } else if (fieldIndex == 19) {
            fieldName = getResourceValue(KEY_FIELD_GRUPO_CODIGO_PARTE_OBJETO);
        } else if (fieldIndex == 20) {
            fieldName = getResourceValue(KEY_FIELD_CODIGO_PARTE_OBJETO);
        } else if (fieldIndex == 21) {
            fieldName = getResourceValue(KEY_FIELD_GRUPO_SINTOMA_AVERIA);
        } else if (fieldIndex == 22) {
            fieldName = getResourceValue(KEY_FIELD_CODIGO_SINTOMA_AVERIA);
        } else if (fieldIndex == 23) {
            fieldName = getResourceValue(KEY_FIELD_TEXTO_SINTOMA);
        } else if (fieldIndex == 24) {
            fieldName = getResourceValue(KEY_FIELD_TEXTO_LARGO_SINTOMA);
        } else if (fieldIndex == 25) {
            fieldName = getResourceValue(KEY_FIELD_NUMERO_CLASIFICACION_CAUSA);
        } else if (fieldIndex == 26) {
            fieldName = getResourceValue(KEY_FIELD_GRUPO_CAUSA_AVERIA);
        } else if (fieldIndex == 27) {
            fieldName = getResourceValue(KEY_FIELD_CODIGO_CAUSA_AVERIA);
        } else if (fieldIndex == 28) {
            fieldName = getResourceValue(KEY_FIELD_TEXTO_CAUSA);
        } else if (fieldIndex == 29) {
            fieldName = getResourceValue(KEY_FIELD_TEXTO_LARGO_CAUSA);
        } else if (fieldIndex == 30) {
            fieldName = getResourceValue(KEY_FIELD_COSTO_PLANIFICADO_ORDEN);
        } else if (fieldIndex == 31) {
            fieldName = getResourceValue(KEY_FIELD_COSTO_REAL_ORDEN);
        } else if (fieldIndex == 32) {
            fieldName = getResourceValue(KEY_FIELD_NUMERO_ORDEN);
        } else if (fieldIndex == 33) {
            fieldName = getResourceValue(KEY_FIELD_STATUS_ORDEN);
        } else if (fieldIndex == 34) {
            fieldName = getResourceValue(KEY_FIELD_COMENTARIO_OBSERVACIONES);
        } else {
            // Outside the range 0 to 34 there is no lookup, so the result is null without touching
            // the properties.
            fieldName = null;
        }
        return fieldName;
    }

    /**
     * Obtiene nombre de campo (para nombre de columna en la BD para query), por nombre de campo (int)
     *
     * @param fieldIndex
     * @return
     */
    public String getAliasName(int fieldIndex) {
        String result;
        // Columnas que deben renombrarse por el motor

        if (fieldIndex == StopModeManager.getIndexFromKey("Validar")) {
            // Returns fixed alias constants for fifteen labels, so unlike getFieldName the result
            // never varies with the source code or the property file.
            result = ALIAS_NAME_VALIDAR;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
            result = ALIAS_NAME_FECHA_INICIO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
            result = ALIAS_NAME_FECHA_TERMINO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {
            result = ALIAS_NAME_DURACION;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES")) {
            result = ALIAS_NAME_CODIGO_EQUIPO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
            result = ALIAS_NAME_DESTINO_FINAL;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Costo")) {
            result = ALIAS_NAME_COSTO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
            result = ALIAS_NAME_TIPO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
            result = ALIAS_NAME_SINTOMA;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
            result = ALIAS_NAME_MODO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
            result = ALIAS_NAME_CAUSA;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Aviso")) {
            // Aviso is tested before Orden here, the reverse of the other methods. The order
            // matters only if both labels share an index.
            result = ALIAS_NAME_AVISO;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
            result = ALIAS_NAME_ORDEN;

        } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
            result = ALIAS_NAME_DETIENE_SISTEMA;
        } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
            result = ALIAS_NAME_COMENTARIO;
        } else {
            // Every other index, including Id, Enviar como Aviso, Activa and the last-modification
            // fields, gets null.
            result = null;
        }
        return result;
    }

    /**
     * Retorna el nombre de la Fuente de Datos, desde un codigo de Fuente
     *
     * @param sourceCode
     * @return
     */
    public static String getSourceLabelFromCode(int sourceCode) {
        // Unknown codes return the empty string, not null. Simulated sources reuse the labels of
        // the real ones, so the mapping cannot be inverted: "SAP" comes back for both CODE_SAP and
        // CODE_SIMSAP.
        String result = "";
        // Codes are tested in order, so if two ISource codes had the same value, the earlier
        // branch would decide the label.
        if (sourceCode == ISource.CODE_RMES) {
            result = "RMES";
        } else if (sourceCode == ISource.CODE_PISYSTEM) {
            result = "PISystem";
        } else if (sourceCode == ISource.CODE_MYSQL) {
            result = "MySQL";
        } else if (sourceCode == ISource.CODE_SQLSERVER) {
            // Only SQL Server takes its text from an ISource constant rather than a literal
            // written here.
            result = ISource.LABEL_SQLSERVER;
        } else if (sourceCode == ISource.CODE_DISPATCH) {
            result = "Dispatch";
        } else if (sourceCode == ISource.CODE_ELLIPSE) {
            result = "Ellipse";
        } else if (sourceCode == ISource.CODE_SAP) {
            result = "SAP";
        } else if (sourceCode == ISource.CODE_CSV) {
            result = "CSV";
        } else if (sourceCode == ISource.CODE_SIMPISYSTEM) {
            result = "PISystem";
        } else if (sourceCode == ISource.CODE_SIMSAP) {
            result = "SAP";
        }
        return result;
    }

    public int getSourceCode() {
        return sourceCode;
    }    

    public static Boolean hasNewsTopCheck(){        
        // The check always uses the warehouse source's label, whatever source any instance is
        // bound to, and goes through getValue so it works before any construction.
        String valueFromProperties = StopPropertiesManager.getValue(ISource.CODE_WAREHOUSE, KEY_NEWSTOP_CHECK);
        // A missing property yields null, and Boolean.parseBoolean(null) is false. The check is
        // therefore off unless the property reads "true" in some letter case, and the boxed result
        // is never null.
        Boolean bValue = Boolean.parseBoolean(valueFromProperties);   
        return bValue;
    }   
 
}
