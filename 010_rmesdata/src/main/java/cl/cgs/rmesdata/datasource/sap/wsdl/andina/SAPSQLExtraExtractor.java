/*
 * Fills in maintenance stops with data from notification rows in a SQL Server table. The table,
 * column and code mappings are read through StopPropertiesManager under source code 6.
 * extractData(Map) builds a key for each stop flagged to send a notification and selects the
 * matching rows with one IN filter. Each row becomes an RMDAviso, then an IStopData, stored in
 * sDataMap under the same kind of key. updateData then walks the stored stop map, rebuilds each
 * stop's key and copies the configured fields from the matching IStopData, so extractData(Map)
 * must run first. extractData(String) fetches one notification by its number.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.andina;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.aviso.IRMDAviso;
import cl.cgs.rmesdata.transform.core.data.aviso.RMDAviso;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every configuration field below is set by calling getSourceCode() while the instance is being
 * built, before the constructor body runs. Each is a single property lookup per instance and,
 * being final, never changes afterwards.
 */
public class SAPSQLExtraExtractor implements IStopExtraExtractor {

    private final static PluginLogger log = PluginServices.getLogger(SAPSQLExtraExtractor.class);

    /**
     * Codigo del esquema donde se encuentran las tablas
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(
            getSourceCode(),
            "SCHEMA");

    /**
     * Nombre de la tabla usada para extraer los avisos
     */
    protected final String TABLE_NAME_AVISO_READ = StopPropertiesManager.getValue(
            getSourceCode(),
            "TABLE_READ");

    protected final String TABLE_NAME_OT = StopPropertiesManager.getValue(
            getSourceCode(),
            "TABLE_OT");;
    /**
     * Nombre del campo donde se localiza la fecha de inicio del aviso en la
     * base de datos
     */
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_FECHA_INICIO");

    /**
     * Nombre del campo donde se localiza la fecha de fin del aviso en la base
     * de datos
     */
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_FECHA_TERMINO");
    /**
     * Nombre del campo donde se localiza duración del aviso en la base de datos
     */
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_DURACION");

    /**
     * Nombre del campo donde se localiza el código del equipo en la base de
     * datos
     */
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_CODIGO_EQUIPO");

    /**
     * Nombre del campo donde se localiza el destino del equipo en la base de
     * datos
     */
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_DESTINO_FINAL");

    /**
     * Nombre del campo donde se localiza del costo del aviso en la base de
     * datos
     */
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_COSTO");
    /**
     * Nombre del campo donde se localiza el tipo (puesto de trabajo) del equipo
     * en la base de datos
     */
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_TIPO");
    /**
     * Nombre del campo donde se localiza la falla (síntoma) en la base de datos
     */
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_SINTOMA");

    /**
     * Nombre del campo donde se localiza el modo en la base de datos
     */
    protected final String FIELD_MODO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_MODO");

    /**
     * Nombre del campo donde se localiza la causa en la base de datos
     */
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_CAUSA");
    /**
     * Nombre del campo donde se localiza la orden en la base de datos
     */
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_ORDEN");

    /**
     * Nombre del campo donde se localiza detiene sistema en la base de datos
     */
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_DETIENE_SISTEMA");
    /**
     * Nombre del campo donde se localiza el comentario del aviso en la base de
     * datos
     */
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_COMENTARIO");

    /**
     * Nombre del campo donde se localiza el id del aviso en la base de datos
     */
    protected final String FIELD_ID = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_ID");

    /**
     * Nombre del campo donde se localiza el código de detención del aviso en la
     * base de datos
     */
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_CODIGO_DETENCION");

    protected final String FIELD_NOTIFICATION_NO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_NOTIFICATION_NO");
    
    protected final String FIELD_OT_NO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_OT_NO");
    protected final String FIELD_OT_COSTO = StopPropertiesManager.getValue(
            getSourceCode(),
            "FIELD_OT_COSTO");

    /**
     * Single JDBC query helper, built on the source's connection in the constructor and reused by
     * every SELECT this class issues.
     */
    protected JDBCQuery query;
    protected SAPWSSource source;
    protected FieldSource fieldSource;
    protected StopPropertiesManager properties;
    /**
     * Stop data built from notification rows, keyed as tecnLoc.equipment.startTime. The map is
     * created once in the constructor and never cleared, so entries from earlier extractData calls
     * stay. A later row with the same key replaces the earlier entry.
     */
    private Map<String, IStopData> sDataMap;
    /**
     * Stop map being completed. It is set by extractData(Map) or setData and walked by updateData,
     * which needs it to be non-null.
     */
    private Map<String, List<IRMDStop>> rDataMap;
    private Map<String, List<IRMDStop>> hDataMap;

    /**
     * The same source object is cast to both SAPWSSource and AJDBCSource, so it must be an
     * instance of both or a ClassCastException is thrown. The connection is fetched once here and
     * kept by the query helper.
     */
    public SAPSQLExtraExtractor(ISource source, FieldSource fieldSource) {
        this.source = (SAPWSSource) source;
        this.fieldSource = fieldSource;
        this.properties = new StopPropertiesManager(getSourceCode());
        this.sDataMap = new HashMap<String, IStopData>();
        AJDBCSource jdbcSource = (AJDBCSource) source;
        this.query = new JDBCQuery(jdbcSource.getConnection());
    }

    /**
     * Returns an empty string in every case; the real result lives in sDataMap and rDataMap for
     * updateData to use. Throws NoMappingException before any SQL runs when no stop in the map is
     * flagged to send a notification.
     */
    @Override
    public String extractData(Map<String, List<IRMDStop>> rDataMap) throws
            SQLException,
            ParseException,
            NoMappingException,
            SapException {

        List<String> avisos = getJoinValueList(rDataMap);

        int join = this.fieldSource.getJoin();
        this.fieldSource.getFields();

        // Kept so that updateData later walks the same stops whose keys were just queried.
        this.rDataMap = rDataMap;

        // The WHERE clause compares each row's computed tecnLoc.equipment.startTime text with
        // these keys. A row is fetched only when that text equals one stop key exactly.
        final String SELECT_STATEMENT = buildSelectQuery(avisos);

        log.info("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        ResultSet resultSet = this.query.executeQuery(SELECT_STATEMENT);

        // Each row becomes one sDataMap entry. When several rows share a key, only the last one
        // read is kept.
        while (resultSet.next()) {
            loadSourceData(resultSet, join);
        }
        return "";
    }

    /**
     * Runs a SELECT * filtered on the notification-number column and returns the aviso built from
     * the last row read. Returns null when no row matches.
     */
    public IRMDAviso extractData(String aviso) throws
            SQLException,
            ParseException,
            NoMappingException,
            SapException {

        List<String> avisos = new ArrayList<String>();
        avisos.add(aviso);

        final String SELECT_STATEMENT = buildSelectAvisoQuery(aviso);

        log.info("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = this.query.executeQuery(SELECT_STATEMENT);

        IRMDAviso iAviso = null;
        // Each row overwrites iAviso, so with several rows for one number the last row decides the
        // result.
        while (resultSet.next()) {
            iAviso = loadResultSetIntoAviso(resultSet);
        }
        return iAviso;
    }

    /**
     * Each stop whose key has an entry in sDataMap counts once in the total, and its fields are
     * overwritten. The report gets one line per configured field, plus a blank gap after each
     * matched stop. Stops without an entry are left untouched. Returns {Integer count, String
     * report}, and rDataMap must already be set.
     */
    @Override
    public Object[] updateData(List<Boolean> minFields) {

        String msgDetalleComplementar = "";
        String valorComplementar = "";
        String campoComplementar = "";
        int totalDets = 0;

        fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();
        while (iteratorMap.hasNext()) {
            List<IRMDStop> rdataList = iteratorMap.next().getValue();
            Iterator<IRMDStop> iteratorList = rdataList.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop stop = iteratorList.next();
                // Uses the same key rule as the SQL side: the first two dot-separated parts of the
                // stop's UBICACION property, plus its formatted start time.
                String joinValue = generateAvisoKey(stop);
                if (!joinValue.equals(Keys.NO_CONFIGURADO)) {
                    IStopData sData = this.sDataMap.get(joinValue);
                    // No entry means no fetched row produced this key, so the stop is skipped and
                    // not counted.
                    if (sData != null) {
                        String identifier;

                        // fields holds the column indexes chosen in the field source. Each one is
                        // compared with the index StopModeManager gives for a label, and only the
                        // matching branch copies its value onto the stop.
                        for (Integer integer : fields) {
                            int field = integer;
                            if (field == StopModeManager.getIndexFromKey("Aviso")) {
                                String aviso = sData.getAviso();
                                // In this branch and the following ones, a null string from the
                                // stop data keeps the stop's current value; only non-null values
                                // are written.
                                if (aviso != null) {
                                    stop.setAviso(aviso);
                                }
                                campoComplementar = Keys.Aviso;
                                valorComplementar = sData.getAviso();

                            } else if (field == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                                stop.setFechaInicioDetencion(sData.getFechaInicio());
                                campoComplementar = Keys.Fecha_Inicio_Parada;
                                valorComplementar = RMDAviso.DATETIME_FORMATTER.format(sData.getFechaInicio());
                            } else if (field == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                                // A missing end date leaves the stop's own end date unchanged and
                                // only logs the stop. The stop is identified by its stop code, or
                                // else by equipment code plus start date.
                                if (sData.getFechaTermino() != null) {
                                    stop.setFechaTerminoDetencion(sData.getFechaTermino());
                                    campoComplementar = Keys.Fecha_Termino_Parada;
                                    valorComplementar = RMDAviso.DATETIME_FORMATTER.format(sData.getFechaTermino());
                                } else {
                                    identifier = (stop.getCodigoDetencion() != null) ? stop.getCodigoDetencion() : stop.getCodigoEquipo() + stop.getFechaInicioDetencion().toString();
                                    log.debug("Complementar detencion: Valor para: " + identifier + " es null");
                                }

                            } else if (field == StopModeManager.getIndexFromKey("Costo")) {
                                Double costo = sData.getCosto();
                                if (costo != null) {
                                    stop.setCostoDetencion(costo);
                                }
                                campoComplementar = Keys.Costo;
                                valorComplementar = costo.toString();
                            } else if (field == StopModeManager.getIndexFromKey("Tipo")) {
                                String tipo = sData.getTipo();
                                if (tipo != null) {
                                    stop.setTipoDetencion(tipo);
                                }
                                campoComplementar = Keys.Tipo;
                                valorComplementar = tipo;
                            } else if (field == StopModeManager.getIndexFromKey("Síntoma")) {
                                String sintoma = sData.getSintoma();
                                if (sintoma != null) {
                                    stop.setSintomaFalla(sintoma);
                                }
                                campoComplementar = Keys.Sintoma;
                                valorComplementar = sintoma;
                            } else if (field == StopModeManager.getIndexFromKey("Modo")) {
                                String modo = sData.getModo();
                                if (modo != null) {
                                    stop.setModoFalla(modo);
                                }
                                campoComplementar = Keys.Modo;
                                valorComplementar = modo;
                            } else if (field == StopModeManager.getIndexFromKey("Causa")) {
                                String causa = sData.getCausa();
                                if (causa != null) {
                                    stop.setCausaFalla(causa);
                                }
                                campoComplementar = Keys.Causa;
                                valorComplementar = causa;
                            } else if (field == StopModeManager.getIndexFromKey("Orden")) {
                                String orden = sData.getOrden();
                                if (orden != null) {
                                    stop.setOrden(orden);
                                }
                                campoComplementar = Keys.Orden;
                                valorComplementar = orden;
                            } else if (field == StopModeManager.getIndexFromKey("Comentario")) {
                                String comentario = sData.getComentario();
                                if (comentario != null) {
                                    stop.setComentario(comentario);
                                }
                                campoComplementar = Keys.Comentario;
                                valorComplementar = comentario;
                            }

                            // One report line per configured field, naming the stop by equipment
                            // code and start date. The field name and value keep the previous
                            // field's text when this index matched no branch or the end date was
                            // null.
                            msgDetalleComplementar += "- Detención: [" + stop.getCodigoEquipo() + "] [" + IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion()) + "]. Complementando [" + campoComplementar + "] con [" + valorComplementar + "]\n";
                        }
                        msgDetalleComplementar += "\n\n";
                        // Counted once per matched stop, not once per copied field.
                        totalDets++;
                    }
                }
            }
        }

        // Position 0 is the count of completed stops and position 1 is the accumulated report
        // text.
        return new Object[]{totalDets, msgDetalleComplementar};
    }

    @Override
    public void generateCSV() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Este método retorna el código correspondiente a la plantilla seleccionada
     *
     * @return código de la plantilla
     */
    @Override
    public int getSourceCode() {
        // Code 6 selects this source's property group. setValueToStopData and
        // generateAvisoKey(IRMDStop) pass the literal 6 instead of calling this method, so
        // changing this value alone would make those lookups read a different group.
        return 6;
    }

    /**
     * Este método retorna el objeto de donde se obtienen los datos
     *
     * @return ISource el objeto de donde se obtienen los datos
     */
    @Override
    public ISource getSource() {
        return this.source;
    }

    @Override
    public void setSource(ISource dataSource) {

    }

    /**
     * Retorna el mapa que contiene los datos obtenidos
     *
     * @return Un mapa que contiene los datos obtenidos
     */
    @Override
    public Map<String, List<IRMDStop>> getData() {
        // Returns the same map object that extractData or setData stored, so changes made by
        // updateData are visible through it.
        return this.rDataMap;
    }

    @Override
    public Map<String, List<IRMDStop>> getHiddenData() {
        return this.hDataMap;
    }

    @Override
    public List<IRMDStop> getDataToExport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws
            SQLException,
            NoMappingException,
            FieldSourceException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Asigna el mapa de detenciones
     *
     * @param stopMap Conjunto de detenciones
     */
    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        // Replacing the map lets updateData run over stops that were not part of the last query.
        // Only stops whose keys already have entries in sDataMap get filled.
        this.rDataMap = stopMap;
    }

    /**
     * The column name is read from the properties on each call. Quote doubling turns 10'5 into
     * WHERE col ='10''5', and a null number is written as the text null inside quotes.
     */
    public String buildSelectAvisoQuery(String avisoNo) {
        String columnNotificationNo = StopPropertiesManager.getValue(
                getSourceCode(),
                "FIELD_NOTIFICATION_NO");
        // Se duplican las comillas simples para que el valor no cierre el literal SQL
        String strQuery = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo."
                + TABLE_NAME_AVISO_READ
                + " WHERE "
                + columnNotificationNo
                + " ='"
                + (avisoNo != null ? avisoNo.replace("'", "''") : null)
                + "'";
        return strQuery;
    }

    /**
     * Produces SELECT <25 mapped columns> FROM schema.dbo.table WHERE <key expression> IN (...).
     * The columns are the ones loadResultSetIntoAviso later reads by label.
     */
    public String buildSelectQuery(List<String> avisos) throws
            NoMappingException {

        final String FIELDS = getFieldValues();
        final String FILTER = getStatementWhere(avisos);

        // The ".dbo." part fixes the owner, so SCHEMA_NAME acts as the database name in this
        // three-part table name.
        String strQuery = "SELECT "
                + FIELDS
                + " FROM "
                + SCHEMA_NAME + ".dbo."
                + TABLE_NAME_AVISO_READ
                + " WHERE "
                + FILTER;

        return strQuery;
    }

    /**
     * Joins read-field names 0 to 24, each followed by ", ". It then cuts the final comma and
     * space and pads the end with a space. For example, names a, b, c give " a, b, c, " then " a,
     * b, c".
     */
    public String getFieldValues() {

        String VALUES_LIST = " ";
        for (int i = 0; i < 25; i++) {
            VALUES_LIST += RMDAviso.getReadFieldNameFromIndex(getSourceCode(), i) + ", ";
        }

        // Dropping two characters removes the trailing ", " left by the last loop pass.
        VALUES_LIST = VALUES_LIST.substring(
                0,
                VALUES_LIST.length() - 2);

        VALUES_LIST += " ";

        return VALUES_LIST;
    }

    /**
     * Builds the SQL text tecnLoc + '.' + equipment + '.' + start time and tests it against the
     * quoted keys. The equipment passes through INT to drop leading zeros, as
     * generateAvisoKey(IRMDAviso) does. The start time uses CONVERT style 120 (yyyy-mm-dd
     * hh:mi:ss), so a key matches only if DATETIME_FORMATTER yields the same text.
     */
    public String getStatementWhere(List<String> avisos) {
        String columnTecnLoc = StopPropertiesManager.getValue(
                getSourceCode(),
                "FIELD_TECN_LOC");

        String columnEquipment = StopPropertiesManager.getValue(
                getSourceCode(),
                "FIELD_EQUIPMENT");

        String columnNotificationStartTime = StopPropertiesManager.getValue(
                getSourceCode(),
                "FIELD_NOTIFICATION_START_TIME");

        // Concatenating with + in SQL requires the location column to be text. CONVERT(INT) fails
        // on equipment values that are not whole numbers.
        String WHERE = columnTecnLoc + "+'.'+CONVERT(varchar,CONVERT(INT," + columnEquipment + "))+'.'+CONVERT(varchar," + columnNotificationStartTime + ",120)"
                + " IN ('";
        // Se duplican las comillas simples para que el valor no cierre el literal SQL
        for (String numero : avisos) {
            // Null entries are written as the text null, and each key is followed by "', '".
            WHERE += (numero != null ? numero.replace("'", "''") : null) + "', '";
        }
        // Each key ended with "', '", and cutting three characters leaves the closing quote: keys
        // A and B give IN ('A', 'B'). An empty list would cut into the prefix instead. extractData
        // avoids this because getJoinValueList throws when it finds no key.
        WHERE = WHERE.substring(0, WHERE.length() - 3);
        WHERE += ")";

        return WHERE;
    }

    /**
     * The key uses the row's formatted start time, built the same way as the SQL filter, so it
     * equals the stop key that selected the row.
     */
    private void loadSourceData(ResultSet resultSet, int join) throws
            SQLException {
        IRMDAviso aviso = loadResultSetIntoAviso(resultSet);

        IStopData stopData = new SAPWSStopData();
        setValueToStopData(stopData, aviso);

        String key = generateAvisoKey(aviso);
        // A row whose key repeats an earlier one replaces that entry.
        this.sDataMap.put(key, stopData);
    }

    /**
     * Reads columns by the labels RMDAviso maps to indices 0 to 24. SQL NULL becomes "" for text
     * and for formatted dates. Indices 25 and 26 reach the default case and take nothing from the
     * row.
     */
    private IRMDAviso loadResultSetIntoAviso(ResultSet resultSet) throws SQLException {
        String fieldLabel;
        String notificationNo = "";
        String notificationType = "";
        String ds = "";
        String tecnLoc = "";
        String planGroup = "";
        String center = "";
        String workPost = "";
        String notificationAuthor = "";
        String notificationDate = "";
        String notificationTime = "";
        String notificationItem = "";
        String notificationStartTime = "";
        String notificationEndTime = "";
        String groupCoObjPart = "";
        String objPartCode = "";
        String dsPartObj = "";
        String symptomCoGroup = "";
        String symptomCo = "";
        String symptomDs = "";
        String gruopCoCause = "";
        String causeCo = "";
        String causeDs = "";
        String otNo = "";
        String equipment = "";
        Double costo = 0.0;

        for (int fieldIndex = 0; fieldIndex < 27; fieldIndex++) {
            fieldLabel = RMDAviso.getReadFieldNameFromIndex(getSourceCode(), fieldIndex);
            String rsNotNo, rsNotType, rsDs, rsTecLoc, rsPlanG, rsCenter, rsWP, rsNotAu, rsNotItem, rsGCOP, rsOPC, rsDsPO, rsSCG, rsSC, rsSDs, rsGCC, rsCC, rsCDs, rsOTNO, rsEQ;
            Date rsNotDate, rsNotTime, rsNotST, rsNotET;
            Double rsCosto;
            switch (fieldIndex) {
                case 0:
                    rsNotNo = resultSet.getString(fieldLabel);
                    notificationNo = (rsNotNo != null) ? rsNotNo : "";
                    break;
                case 1:
                    rsNotType = resultSet.getString(fieldLabel);
                    notificationType = (rsNotType != null) ? rsNotType : "";
                    break;
                case 2:
                    rsDs = resultSet.getString(fieldLabel);
                    ds = (rsDs != null) ? rsDs : "";
                    break;
                case 3:
                    rsTecLoc = resultSet.getString(fieldLabel);
                    tecnLoc = (rsTecLoc != null) ? rsTecLoc : "";
                    break;
                case 4:
                    rsPlanG = resultSet.getString(fieldLabel);
                    planGroup = (rsPlanG != null) ? rsPlanG : "";
                    break;
                case 5:
                    rsCenter = resultSet.getString(fieldLabel);
                    center = (rsCenter != null) ? rsCenter : "";
                    break;
                case 6:
                    rsWP = resultSet.getString(fieldLabel);
                    workPost = (rsWP != null) ? rsWP : "";
                    break;
                case 7:
                    rsNotAu = resultSet.getString(fieldLabel);
                    notificationAuthor = (rsNotAu != null) ? rsNotAu : "";
                    break;
                case 8:
                    rsNotDate = resultSet.getDate(fieldLabel);
                    notificationDate = (rsNotDate != null) ? RMDAviso.DATE_FORMATTER.format(rsNotDate) : "";
                    break;
                case 9:
                    rsNotTime = resultSet.getTimestamp(fieldLabel);
                    notificationTime = (rsNotTime != null) ? RMDAviso.TIME_FORMATTER.format(rsNotTime) : "";
                    break;
                case 10:
                    rsNotItem = resultSet.getString(fieldLabel);
                    notificationItem = (rsNotItem != null) ? rsNotItem : "";
                    break;
                case 11:
                    rsGCOP = resultSet.getString(fieldLabel);
                    groupCoObjPart = (rsGCOP != null) ? rsGCOP : "";
                    break;
                case 12:
                    rsOPC = resultSet.getString(fieldLabel);
                    objPartCode = (rsOPC != null) ? rsOPC : "";
                    break;
                case 13:
                    rsDsPO = resultSet.getString(fieldLabel);
                    dsPartObj = (rsDsPO != null) ? rsDsPO : "";
                    break;
                case 14:
                    rsSCG = resultSet.getString(fieldLabel);
                    symptomCoGroup = (rsSCG != null) ? rsSCG : "";
                    break;
                case 15:
                    rsSC = resultSet.getString(fieldLabel);
                    symptomCo = (rsSC != null) ? rsSC : "";
                    break;
                case 16:
                    rsSDs = resultSet.getString(fieldLabel);
                    symptomDs = (rsSDs != null) ? rsSDs : "";
                    break;
                case 17:
                    rsGCC = resultSet.getString(fieldLabel);
                    gruopCoCause = (rsGCC != null) ? rsGCC : "";
                    break;
                case 18:
                    rsCC = resultSet.getString(fieldLabel);
                    causeCo = (rsCC != null) ? rsCC : "";
                    break;
                case 19:
                    rsCDs = resultSet.getString(fieldLabel);
                    causeDs = (rsCDs != null) ? rsCDs : "";
                    break;
                case 20:
                    rsOTNO = resultSet.getString(fieldLabel);
                    otNo = (rsOTNO != null) ? rsOTNO : "";
                    break;
                case 21:
                    rsNotST = resultSet.getTimestamp(fieldLabel);
                    notificationStartTime = (rsNotST != null) ? RMDAviso.DATETIME_FORMATTER.format(rsNotST) : "";
                    break;
                case 22:
                    rsNotET = resultSet.getTimestamp(fieldLabel);
                    notificationEndTime = (rsNotET != null) ? RMDAviso.DATETIME_FORMATTER.format(rsNotET) : "";
                    break;
                case 23:
                    rsEQ = resultSet.getString(fieldLabel);
                    equipment = (rsEQ != null) ? rsEQ : "";
                    break;
                case 24:
                    // getDouble returns a primitive, so SQL NULL arrives here as 0.0.
                    rsCosto = resultSet.getDouble(fieldLabel);
                    costo = (rsCosto != null) ? rsCosto : 0.0;
                    break;
                default:
                    break;
            }
        }

        // Arguments follow the order of RMDAviso's constructor. Swapping two String positions
        // would still compile but would store values in the wrong fields.
        IRMDAviso aviso = new RMDAviso(
                notificationNo,
                notificationType,
                ds,
                tecnLoc,
                planGroup,
                center,
                workPost,
                notificationAuthor,
                notificationDate,
                notificationTime,
                notificationItem,
                groupCoObjPart,
                objPartCode,
                dsPartObj,
                symptomCoGroup,
                symptomCo,
                symptomDs,
                gruopCoCause,
                causeCo,
                causeDs,
                otNo,
                notificationStartTime,
                notificationEndTime,
                equipment,
                costo);

        return aviso;
    }

    /**
     * Collects one key per stop whose getEnviarAviso is true, keeping duplicates. Throws
     * NoMappingException with a message from Keys when no stop qualifies.
     */
    private List<String> getJoinValueList(Map<String, List<IRMDStop>> mapStops) throws
            NoMappingException {
        boolean hasMapping = false;
        this.fieldSource.getJoin();

        List<String> joinValueList = new ArrayList<String>();
        Set<Map.Entry<String, List<IRMDStop>>> entrySetMap = mapStops.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySetMap.iterator();
        while (iteratorMap.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
            List<IRMDStop> listRData = entry.getValue();
            Iterator<IRMDStop> iteratorList = listRData.listIterator();
            while (iteratorList.hasNext()) {
                IRMDStop rData = iteratorList.next();
                // Unflagged stops add no key, so no rows are fetched for them.
                if (rData.getEnviarAviso()) {
                    String joinValue = generateAvisoKey(rData);
                    joinValueList.add(joinValue);
                    hasMapping = true;
                }
            }
        }

        // hasMapping is true exactly when at least one key was added, which guarantees
        // getStatementWhere a non-empty list.
        if (!hasMapping) {
            throw new NoMappingException(Keys.get("No_se_encontraron_detenciones_para_complementar"));
        }

        return joinValueList;
    }

    /**
     * Maps one notification onto stop data: dates, equipment code, work-post type and failure
     * mode. For item 1 only, it also sets symptom and cause. It then sets cost and order number.
     */
    private void setValueToStopData(IStopData stopData, IRMDAviso aviso) {

        // A parse failure on either date is logged and the rest of the mapping still runs. If the
        // start fails, neither date is set, because the end is parsed after it.
        try {
            String dateStart = aviso.getNotificationDateStart() + " " + aviso.getNotificationTimeStart();
            String dateEnd = aviso.getNotificationDateEnd() + " " + aviso.getNotificationTimeEnd();
            stopData.setFechaInicio(RMDAviso.DATETIME_FORMATTER.parse(dateStart));
            stopData.setFechaTermino(RMDAviso.DATETIME_FORMATTER.parse(dateEnd));

        } catch (Exception ex) {
            log.error(ex);
        }

        // The property key uses the raw equipment text, for example CODIGO_EQUIPO.PL1.000123. The
        // stop key, by contrast, drops leading zeros.
        String codigoEquipo = StopPropertiesManager
                .getValue(
                        6,
                        "CODIGO_EQUIPO." + aviso.getTecnLoc() + "." + aviso.getEquipment());
        stopData.setCodigoEquipo(codigoEquipo);

        aviso.getWorkPost();

        stopData.setAviso(aviso.getNotificationNo());

        // Work-post type lookup, for example CODIGO_PUESTO_TRABAJO.PL1.000123.WP. The result also
        // forms the last part of the failure-mode key below.
        String tipo = StopPropertiesManager.getValue(6,
                "CODIGO_PUESTO_TRABAJO."
                + aviso.getTecnLoc() + "."
                + aviso.getEquipment() + "."
                + aviso.getWorkPost());

        stopData.setTipo(tipo);
        String modo = Keys.NO_CONFIGURADO;
        // Mode stays Keys.NO_CONFIGURADO unless both object-part codes are non-null. The lookup
        // key is MODO_FALLA.tecnLoc.equipment.group.part.tipo.
        if (aviso.getGroupCoObjPart() != null && aviso.getObjPartCode() != null) {

            String codigoModo = aviso.getTecnLoc() + "." + aviso.getEquipment() + "." + aviso.getGroupCoObjPart() + "." + aviso.getObjPartCode() + "." + tipo;

            modo = StopPropertiesManager.getValue(
                    6,
                    "MODO_FALLA." + codigoModo);
        }
        stopData.setModo(modo);

        // A notification item that is empty or not a number counts as 0, so it gets no symptom or
        // cause.
        int item = 0;
        try {
            item = Integer.parseInt(aviso.getNotificationItem());
        } catch (NumberFormatException ex) {
            item = 0;
        }
        // Sintoma y causa solo se toman del primer item del aviso
        if (item == 1) {
            String sintoma = Keys.NO_CONFIGURADO;
            if (aviso.getSymptomCoGroup() != null && aviso.getSymptomCo() != null) {
                sintoma = aviso.getSymptomCoGroup() + "-" + aviso.getSymptomCo();
            }
            // Symptom and cause are joined as group-code: group S1 and code 05 give S1-05. With
            // either part null, Keys.NO_CONFIGURADO is stored.
            stopData.setSintoma(sintoma);

            String causa = Keys.NO_CONFIGURADO;
            if (aviso.getGruopCoCause() != null && aviso.getCauseCo() != null) {
                causa = aviso.getGruopCoCause() + "-" + aviso.getCauseCo();
            }
            stopData.setCausa(causa);

        }

        // Cost is copied as read. A SQL NULL cost already became 0.0 in loadResultSetIntoAviso.
        Double costo = aviso.getCosto();
        stopData.setCosto(costo);

        stopData.setOrden(aviso.getOtNo());
    }

    /**
     * Builds tecnLoc.equipment.startTime from a notification, matching the SQL expression in
     * getStatementWhere.
     */
    private String generateAvisoKey(IRMDAviso aviso) {

        String tecnLoc = aviso.getTecnLoc();
        String equipment = aviso.getEquipment();
        try {
            // Parsing drops leading zeros, so 000123 becomes 123, as CONVERT(INT) does in SQL. A
            // non-numeric equipment is kept as is and only logged.
            Integer equipmentInt = Integer.parseInt(aviso.getEquipment());
            equipment = equipmentInt.toString();
        } catch (Exception ex) {
            log.debug("Error de parseo al generar clave de aviso: equipment=" + equipment);
        }
        String tiempoInicio = aviso.getNotificationStartTime();

        String key = tecnLoc + "." + equipment + "." + tiempoInicio;
        return key;
    }

    /**
     * Turns a stop into the same key shape. The UBICACION.<equipment code> property, expected as
     * tecnLoc.equipment[...], supplies the first two parts. The start date formatted with
     * DATETIME_FORMATTER supplies the third. For example, property PL1.123 gives PL1.123.<start>.
     */
    private String generateAvisoKey(IRMDStop stop) {
        String startTime = RMDAviso.DATETIME_FORMATTER.format(stop.getFechaInicioDetencion());;
        // The equipment code is trimmed first, so surrounding spaces do not change the property
        // key.
        String str = StopPropertiesManager.getValue(
                6,
                "UBICACION." + stop.getCodigoEquipo().trim());

        // With no property, or an empty one, these blanks are used and the key becomes two dots
        // followed by the start time.
        String[] ubicacion = {"", "", "", ""};
        if (str != null && !str.isEmpty()) {
            ubicacion = str.split("\\.");
        }

        // Any parts after the second are ignored, so PL1.123.X and PL1.123 give the same key.
        String key = ubicacion[0] + "." + ubicacion[1] + "." + startTime;
        return key;
    }

    private String getOTQuery(String ot) {
        String SELECT = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo."
                + TABLE_NAME_OT
                + " WHERE "
                + "ot_no"
                + " = '"
                + (ot != null ? ot.replace("'", "''") : null)
                + "'";
        return SELECT;
    }

    private Double extractOT(String ot) throws SQLException {
        final String SELECT_STATEMENT = getOTQuery(ot);
        log.info("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = this.query.executeQuery(SELECT_STATEMENT);
        Double costo = 0.0;
        while (resultSet.next()) {
            costo = resultSet.getDouble("real_cost");
        }
        return costo;
    }

}
