/*
 * Reads stop records from a warehouse table over JDBC and turns them into stop objects or tuples.
 * The class also builds the SQL for each read, adjusting table names, date literals and an
 * optional NOLOCK hint when the source is SQL Server. loadSourceData is fed one ResultSet row at a
 * time and files each stop into the shared per-equipment maps, with importedIndexes skipping ids
 * it has already filed. cerrarDetencionesAbiertas then gives open or zero-length stops in those
 * maps an end time at a shift boundary. The export, tuple, sync and stored-stop paths each build
 * their own query and read rows through query.initQuery followed by query.executeQuery.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.RMDValidationManager;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warehouse-specific stop extractor: the shared fields it uses (source, properties, subsystems,
 * query, rDataMap, hDataMap, DNCActive and the FIELD_/TABLE_/SCHEMA_ names) come from
 * AJDBCStopBasicExtractor.
 */
public class WarehouseStopBasicExtractor extends AJDBCStopBasicExtractor {

    /**
     * Class-wide logger used for the NOLOCK property trace, query text at debug level and row
     * conversion errors.
     */
    private static final PluginLogger LOG = PluginServices
            .getLogger(WarehouseStopBasicExtractor.class);

    /**
     * Property key looked up under source code 13 to decide whether read queries carry the WITH
     * (NOLOCK) table hint.
     */
    private final String KEY_NOLOCK = "NOLOCK";

    /**
     * Ids of stops already filed by loadSourceData. The list lives as long as this instance, so a
     * row whose id was filed by an earlier call is ignored by later calls; getImportedIndexes
     * hands out this same list.
     */
    private List<Integer> importedIndexes = new ArrayList<Integer>();
    /**
     * Only read and written through getLastDate and setLastDate; nothing else in this class uses
     * it.
     */
    private Date lastDate = null;



    /**
     * Passes every argument straight to the base extractor, which holds the source, subsystems,
     * filters and field source used by the query builders below.
     */
    public WarehouseStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems,
                                       Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
    }

    /**
     * Builds the main read query: all mapped stop columns for the configured subsystems whose stop
     * overlaps the window [start, end). Rows come back ordered by start time and then by equipment
     * code. loadSourceData expects rows in this shape.
     */
    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        // Both bounds are shifted to server time using the same pattern as DATETIME_FORMATTER, so
        // the literals embedded by getStatementWhereTime are in the table's time zone.
        start = PITimeZoneConverter.getDateConvertedToServer(start,DATETIME_FORMATTER.toPattern());
        end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());

        String FIELDS = getStatementSelect();
        String TAG_FILTER = getStatementWhereTag(properties, subsystems);
        String TIME_FILTER = getStatementWhereTime(start, end);
        // Sorting by start time then equipment keeps each equipment's stops in time order.
        // cerrarDetencionesAbiertas relies on that order when it treats the last element of a list
        // as the latest stop.
        String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
        // On SQL Server the table is addressed as SCHEMA_NAME.dbo.TABLE_NAME, a three-part name.
        // Other sources use SCHEMA_NAME.TABLE_NAME; the same choice is repeated in every query
        // builder here.
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;

        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE "
                + TAG_FILTER + " AND " + TIME_FILTER + " ORDER BY " + FIELDS_TO_SORT;

        return strQuery;
    }

    /**
     * Returns the latest end time in the whole table under the alias fecha_hora_termino. No tag,
     * validation or time filter is applied, so the maximum spans every subsystem.
     */
    @Override
    public String buildQueryCloseDate() throws NoMappingException {
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
        String strQuery = new StringBuilder().append("SELECT  MAX(").append(FIELD_FECHA_TERMINO)
                .append(") ").append("fecha_hora_termino").append(" FROM ")
                .append(SCHEMA_NAME).append(".").append(tableName).toString();
        return strQuery;
    }

    /**
     * Export query: only validated rows (getValidateFilter) of the configured subsystems, with no
     * time window. Unlike getStatementSelect, the select list fills a missing end time with
     * closeDate, so every exported row has an end.
     */
    @Override
    public String buildQueryToExport(String closeDate) throws NoMappingException {
        String FIELDS = getStatementSelectToExport(closeDate);
        String TAG_FILTER = getStatementWhereTag(properties, subsystems);
        String VALIDATE_FILTER = getValidateFilter();
        String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
        String NOLOCK = getNolock();
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;

        // The hint text is inserted between the table name and WHERE; when the property is off it
        // is an empty string and only an extra space remains.
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " " + NOLOCK + " WHERE "
                + TAG_FILTER + " AND " + VALIDATE_FILTER + " ORDER BY " + FIELDS_TO_SORT;

        return strQuery;
    }

    /**
     * Restricts rows to the tags of the given subsystems. The column comes from mapping index 4 of
     * the stop properties, and the parenthesised IN list comes from JDBCQueryBuilder.
     */
    private String getStatementWhereTag(StopPropertiesManager properties, List<RMDSubsystem> subsystems)
            throws NoMappingException {
        String fieldStr = properties.getFieldName(4);
        String strStmt = fieldStr + " IN " + JDBCQueryBuilder.getSetTagValues(0, subsystems);
        return strStmt;
    }

    /**
     * Devuelve la cadena que permite filtrar las paradas por si han sido validadas o no.
     * @return objeto {@link String} con el filtro de validación de paradas.
     */
    private String getValidateFilter() {
        String filter = FIELD_VALIDAR + " = 1";
        return filter;
    }

    /**
     * Keeps only rows whose active flag column equals 1; only the tuple export query in
     * buildExportQuery uses it.
     */
    private String getActiveFilter() {
        String filter = FIELD_ACTIVA + " = 1";
        return filter;
    }

    /**
     * Yields the SQL Server table hint only when hasNolock is true; otherwise it returns an empty
     * string, so callers can concatenate it unconditionally.
     */
    private String getNolock() {
        if(hasNolock()) {
            return "WITH (NOLOCK)";
        }
        return "";
    }

    /**
     * Reads the NOLOCK property for source code 13, the value getSourceCode returns.
     * Boolean.parseBoolean is true only for "true" in any letter case, so a missing value, "1" or
     * "yes" all leave the hint off.
     */
    public Boolean hasNolock(){
        String value = StopPropertiesManager.getValue(13, KEY_NOLOCK);
        LOG.info("Propiedad: " + KEY_NOLOCK + " valor: " + value);
        boolean enabled = false;
        if (value != null) {
            try {
                LOG.info("Propiedad: " + KEY_NOLOCK + " valor: " + value);
                enabled = Boolean.parseBoolean(value);
            } catch (Exception ex) {
                LOG.info("Propiedad: " + KEY_NOLOCK + " no encontrada o no parseable a booleano");
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * Builds the overlap condition for the window [start, end). Bounds are quoted as plain string
     * literals, and on SQL Server they are wrapped in CONVERT style 120, which reads yyyy-mm-dd
     * hh:mi:ss text.
     */
    private String getStatementWhereTime(String start, String end) {
        start = "'" + start + "'";
        end = "'" + end + "'";
        if (source instanceof WarehouseSourceSQLServer) {
            start = "CONVERT(DATETIME, " + start + ", 120)";
            end = "CONVERT(DATETIME, " + end + ", 120)";
        }

        // A row matches if it starts inside the window, starts before it and ends after it or has
        // no end yet, or ends inside it. For a window from 08:00 to 20:00, a stop from 06:00 to
        // 09:00 matches the third clause, and a stop from 06:00 still open matches the second.
        String strStmt = "((" + FIELD_FECHA_INICIO + " >= " + start + " AND "
                + FIELD_FECHA_INICIO + " <  " + end + ")" + " OR (" + FIELD_FECHA_INICIO + " < "
                + start + " AND (" + FIELD_FECHA_TERMINO + " > " + end + " OR "
                + FIELD_FECHA_TERMINO + " IS NULL)) OR " + "(" + FIELD_FECHA_TERMINO + " >= "
                + start + " AND " + FIELD_FECHA_TERMINO + " < " + end + "))";

        return strStmt;
    }

    /**
     * Lists the mapped column names for indices 0 to NUMBER_OF_FIELDS_REAL - 1, separated by
     * commas. The trailing ", " is cut off afterwards, so at least one field is needed: with none,
     * substring(0, -2) throws StringIndexOutOfBoundsException.
     */
    private String getStatementSelect() {

        String stmt = "";
        for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            stmt += properties.getFieldName(i) + ", ";
        }
        stmt = stmt.substring(0, stmt.length() - 2);

        return stmt;
    }

    /**
     * Same column list as getStatementSelect, except the end-time column is replaced by a CASE
     * expression. That expression returns dateClose when the stored end is NULL, and the result is
     * aliased back to FIELD_FECHA_TERMINO.
     */
    private String getStatementSelectToExport(String dateClose) {

        String stmt = "";
        for (int i = 0; i < StopModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            if(i == StopModeManager.getIndexFromKey("Fecha Término Parada")){
                // Default form parses dateClose with STR_TO_DATE and a day-month-year
                // hour:minute:second pattern, and aliases the expression with AS.
                String convertedDate = "STR_TO_DATE('" + dateClose+ "', '%d-%m-%Y %H:%i:%s')";
               String tmpStmt = "(CASE WHEN " + properties.getFieldName(i) + " IS NULL THEN "
                        + convertedDate + " ELSE "  + properties.getFieldName(i)+" END ) AS ";
               // SQL Server form rebuilds both strings: dateClose goes through CONVERT style 120
               // and the alias follows the expression without AS. Both forms end up named
               // FIELD_FECHA_TERMINO.
               if (source instanceof WarehouseSourceSQLServer) {
                   convertedDate = "CONVERT(DATETIME, '" + dateClose + "', 120)";
                   tmpStmt = "(CASE WHEN " + properties.getFieldName(i) + " IS NULL THEN " + convertedDate +
                           " ELSE " + properties.getFieldName(i) + "  END) ";
               }
                stmt += tmpStmt;
                // The alias keeps the result column name equal to FIELD_FECHA_TERMINO, so
                // loadSourceDataToExport can read it with the same getTimestamp call as the plain
                // query.
                stmt += FIELD_FECHA_TERMINO + ", ";
            } else {
                stmt += properties.getFieldName(i) + ", ";
            }

        }
        stmt = stmt.substring(0, stmt.length() - 2);

        return stmt;
    }

    /**
     * Converts the current ResultSet row into one stop and files it into rDataMap or hDataMap
     * under its equipment code, or drops it. The caller advances the cursor; this method reads
     * only the current row.
     */
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        Integer id = null;
        Boolean validada = false;
        String codigoDetencion = null;
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        Long duracion = null;
        String codigo = "";
        String destinoFinal = Keys.NO_CONFIGURADO;
        Double costo = 0.0;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        String aviso = Keys.NO_CONFIGURADO;
        Boolean enviarAviso = false;
        String usuarioUltimaMod = "";
        Date fechaUltimaMod = null;
        Boolean detieneSistema = true;
        String comentario = "";
        // Tiempos: [0] administrativo, [1] apoyo logístico, [2] ejecución
        Long[] tiemposMantenimiento = new Long[3];
        // Double.doubleToLongBits(0.0) is 0L, so the three maintenance times start at zero. They
        // are replaced when the matching columns are read.
        tiemposMantenimiento[0] = Double.doubleToLongBits(0.00);
        tiemposMantenimiento[1] = Double.doubleToLongBits(0.00);
        tiemposMantenimiento[2] = Double.doubleToLongBits(0.00);
        boolean activa = true;

        // Walks the mapped field indices and lets StopModeManager.getIndexFromKey pick which
        // column each index means. Indices that match no key are skipped, and variables whose
        // field is not mapped keep the defaults above.
        for (int fieldIndex = 0; fieldIndex < StopModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {

            if (fieldIndex == StopModeManager.getIndexFromKey("Id")) {
                id = resultSet.getInt(FIELD_ID);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Validar")) {
                validada = resultSet.getBoolean(FIELD_VALIDAR);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Código Detención")) {
                codigoDetencion = resultSet.getString(FIELD_CODIGO_DETENCION);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                fechaInicioDetencion = resultSet.getTimestamp(FIELD_FECHA_INICIO);
                // Start and end timestamps read from the table go through
                // PITimeZoneConverter.convertToReal. The last-modification timestamp is stored as
                // read.
                fechaInicioDetencion = PITimeZoneConverter.convertToReal(fechaInicioDetencion);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                fechaTerminoDetencion = resultSet.getTimestamp(FIELD_FECHA_TERMINO);
                fechaTerminoDetencion = PITimeZoneConverter.convertToReal(fechaTerminoDetencion);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {
                duracion = resultSet.getLong(FIELD_DURACION);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES")) {
                String codigoEquipo = resultSet.getString(FIELD_CODIGO_EQUIPO);
                // A NULL equipment code keeps the empty string, so such stops are filed under the
                // "" key of the maps.
                codigo = (codigoEquipo != null) ? codigoEquipo : codigo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Costo")) {
                Double costoDet = resultSet.getDouble(FIELD_COSTO);
                costo = (costoDet != null) ? costoDet : costo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
                String dFinal = resultSet.getString(FIELD_DESTINO_FINAL);
                // codigo holds the equipment code here only if its field index is lower than the
                // destination field's index. Otherwise the validation receives the empty default.
                RMDValidationManager.validateDestinoFinal(codigo,dFinal);
                destinoFinal = (dFinal != null) ? dFinal : destinoFinal;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
                String tipoD = resultSet.getString(FIELD_TIPO);
                tipo = (tipoD != null) ? tipoD : tipo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
                String sintomaD = resultSet.getString(FIELD_SINTOMA);
                // Symptom, mode, cause, order, notice and user are trimmed. Type, destination and
                // comment are kept as read.
                sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
                String modoD = resultSet.getString(FIELD_MODO);
                modo = (modoD != null) ? modoD.trim() : modo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
                String causaD = resultSet.getString(FIELD_CAUSA);
                causa = (causaD != null) ? causaD.trim() : causa;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
                String ordenD = resultSet.getString(FIELD_ORDEN);
                orden = (ordenD != null) ? ordenD.trim() : orden;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Aviso")) {
                String avisoString = resultSet.getString(FIELD_AVISO);
                aviso = (avisoString != null) ? avisoString.trim() : aviso;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Enviar como Aviso")) {
                enviarAviso = resultSet.getBoolean(FIELD_ENVIAR_AVISO);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Usuario Última Modificación")) {
                String usuarioString = resultSet.getString(FIELD_USUARIO_ULTIMA_MOD);
                usuarioUltimaMod = (usuarioString != null) ? usuarioString.trim() : usuarioUltimaMod;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Última Modificación")) {
                fechaUltimaMod = resultSet.getTimestamp(FIELD_FECHA_ULTIMA_MOD);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                detieneSistema = resultSet.getBoolean(FIELD_DETIENE_SISTEMA);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
                String comment = resultSet.getString(FIELD_COMENTARIO);
                comentario = (comment != null) ? comment : comentario;
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo administrativo")) {
              Long tiempoAdm =resultSet.getLong(FIELD_TIEMPO_ADMINISTRACION);
                tiemposMantenimiento[0] =
                  (tiempoAdm != null) ? tiempoAdm: tiemposMantenimiento[0];
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo_Apoyo_Logistico")) {
                Long tiempoLog =resultSet.getLong(FIELD_TIEMPO_LOGISTICO);
                tiemposMantenimiento[1] =
                  (tiempoLog != null) ? tiempoLog: tiemposMantenimiento[1];
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo de ejecución")) {
                Long TiempoEjc =resultSet.getLong(FIELD_TIEMPO_EJECUCION);
                tiemposMantenimiento[2] =
                  (TiempoEjc != null) ? TiempoEjc: tiemposMantenimiento[2];

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Activa")) {
                activa = resultSet.getBoolean(FIELD_ACTIVA);
            }
        }

        // The factory builds the stop from start, end, duration and equipment code; every other
        // attribute is copied onto it one by one below.
        IRMDStop rData = StopModeManager.create(fechaInicioDetencion,
                                                             fechaTerminoDetencion, duracion, codigo);
        rData.setDuracionDetencion(duracion);
        // A missing end time marks the stop as open. cerrarDetencionesAbiertas later looks for
        // these to give them an end.
        if(fechaTerminoDetencion == null) {
            rData.setAbierta(true);
        }
        rData.setCodigoDetencion(codigoDetencion);
        rData.setValidada(validada);
        rData.setCostoDetencion(costo);
        rData.setDestinoFinal(destinoFinal);
        rData.setTipoDetencion(tipo);
        rData.setSintomaFalla(sintoma);
        rData.setModoFalla(modo);
        rData.setCausaFalla(causa);
        rData.setOrden(orden);
        rData.setAviso(aviso);
        rData.setEnviarAviso(enviarAviso);
        rData.setUsuarioUltimaMod(usuarioUltimaMod);
        rData.setFechaUltimaMod(fechaUltimaMod);
        rData.setDetieneSistema(detieneSistema);
        rData.setComentario(comentario);
        rData.setTiemposMantenimiento(tiemposMantenimiento);
        rData.setId(id);
        rData.setActiva(activa);
        rData.setRegistrada(true);

        // Global preferences supply the per-type enable flags used in the DNC/DAC routing and the
        // minimum-field list that sets the stop's status.
        RMDPersistent preferences = RMDDataManager.getInstance().getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
        List<Boolean> minFields = preferences.getStopMinFields();
        // setStatus must run before getStatus is read on the next line. Status is derived from the
        // configured minimum stop fields.
        rData.setStatus(minFields);

        // A closed stop stays validated only if the row flag is set and the status is 3 or 4. For
        // example, validada true with status 2 becomes false, while an open stop keeps the raw
        // flag from the row.
        boolean isValid = (validada && ( rData.getStatus() == 4 ||  rData.getStatus() == 3));
        if (rData.isAbierta()) rData.setValidada(validada);
        else rData.setValidada(isValid);

        // DNC and DAC stops need the per-type flags and the status filter; stops of any other type
        // skip both and go straight to rDataMap.
        if ( (rData.getTipoDetencion().equals(TupleType.DNC.getName())
                || (rData.getTipoDetencion().equals(TupleType.DAC.getName())))) {
            // Either enabled flag admits both types: a DAC stop is accepted when only DNC is set
            // to TRUE. A missing key reads as null, which Boolean.TRUE.equals treats as false, and
            // an id already filed is skipped.
            if ((Boolean.TRUE.equals(mapTupleType.get(TupleType.DNC.getName())) || (Boolean.TRUE.equals(mapTupleType.get(TupleType.DAC.getName()))))
                    && (!importedIndexes.contains(id))) {
                // Stops not caught by isFinalFilteredDetention go to rDataMap for their equipment,
                // creating the list on first use, and their id is recorded.
                if(!isFinalFilteredDetention(rData)) { // Si la detención no es filtrada por estado
                    if(!importedIndexes.contains(id)) {
                        List<IRMDStop> rDataList = rDataMap.get(codigo);
                        if (rDataList == null) {
                            rDataList = new ArrayList<IRMDStop>();
                            rDataMap.put(codigo, rDataList);
                        }
                        rDataList.add(rData);
                        importedIndexes.add(rData.getId());
                    }
                }else {
                        // Filtered stops are kept only when DNCActive is set. They are then forced
                        // to validated, added to hDataMap and recorded. Otherwise the row is
                        // dropped without recording its id, so a later call can still file it.
                        if (DNCActive) {
                            rData.setValidada(true); //Esto aplica para DNC y DAC
                            if (hDataMap.containsKey(codigo)) {
                                hDataMap.get(codigo).add(rData);
                            } else {
                                List<IRMDStop> hList = new ArrayList<IRMDStop>();
                                hList.add(rData);
                                hDataMap.put(codigo, hList);
                            }
                            importedIndexes.add(rData.getId());
                        }

                }
            }

        } else {
            // Any other type is added to its equipment's list in rDataMap unless its id was
            // already recorded by this or an earlier call.
            if(!importedIndexes.contains(id)) {
                List<IRMDStop> rDataList = rDataMap.get(codigo);
                if (rDataList == null) {
                    rDataList = new ArrayList<IRMDStop>();
                    rDataMap.put(codigo, rDataList);
                }
                rDataList.add(rData);
                importedIndexes.add(rData.getId());
            }
        }

    }

    /**
     * Replaces the map reference, so loadSourceData adds to, and cerrarDetencionesAbiertas edits,
     * the caller's own map.
     */
    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        this.rDataMap = rDataMap;
    }

    /**
     * Devuelve un identificador, que indica desde qué tipo de fuente se han obtenido los datos.
     *
     * @return código de la fuente warehouse.
     */
    @Override
    public int getSourceCode() {
        // The same code hasNolock passes to StopPropertiesManager.getValue when reading the NOLOCK
        // property.
        return 13;
    }

    /**
     * Returns the live list rather than a snapshot. Clearing or adding ids through it changes
     * which rows loadSourceData will skip.
     */
    public List<Integer> getImportedIndexes() {
        return importedIndexes;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
            this.lastDate = lastDate;
    }

    /**
     * Reads the current row into a stop the same way loadSourceData does, but returns it without
     * validation, status, open-flag handling or filing into any map. A NULL stop code becomes the
     * empty string.
     */
    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
            Integer id = null;
            Boolean validada = false;
            String codigoDetencion = null;
            Date fechaInicioDetencion = null;
            Date fechaTerminoDetencion = null;
            Long duracion = null;
            String codigo = "";
            String destinoFinal = Keys.NO_CONFIGURADO;
            Double costo = 0.0;
            String tipo = Keys.NO_CONFIGURADO;
            String sintoma = Keys.NO_CONFIGURADO;
            String modo = Keys.NO_CONFIGURADO;
            String causa = Keys.NO_CONFIGURADO;
            String orden = Keys.NO_CONFIGURADO;
            String aviso = Keys.NO_CONFIGURADO;
            Boolean enviarAviso = false;
            String usuarioUltimaMod = "";
            Date fechaUltimaMod = null;
            Boolean detieneSistema = true;
            String comentario = "";
            // Tiempos: [0] administrativo, [1] apoyo logístico, [2] ejecución
            Long[] tiemposMantenimiento = new Long[3];
            tiemposMantenimiento[0] = Double.doubleToLongBits(0.00);
            tiemposMantenimiento[1] = Double.doubleToLongBits(0.00);
            tiemposMantenimiento[2] = Double.doubleToLongBits(0.00);
            boolean activa = true;

            // Same field-index dispatch as loadSourceData. When the row comes from
            // buildQueryToExport, the end time is already filled from the close date by the CASE
            // expression.
            for (int fieldIndex = 0; fieldIndex < StopModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {

            if (fieldIndex == StopModeManager.getIndexFromKey("Id")) {
                id = resultSet.getInt(FIELD_ID);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Validar")) {
                validada = resultSet.getBoolean(FIELD_VALIDAR);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Código Detención")) {
                codigoDetencion = resultSet.getString(FIELD_CODIGO_DETENCION);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                fechaInicioDetencion = resultSet.getTimestamp(FIELD_FECHA_INICIO);
                fechaInicioDetencion = PITimeZoneConverter.convertToReal(fechaInicioDetencion);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                fechaTerminoDetencion = resultSet.getTimestamp(FIELD_FECHA_TERMINO);
                fechaTerminoDetencion = PITimeZoneConverter.convertToReal(fechaTerminoDetencion);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Duración")) {
                duracion = resultSet.getLong(FIELD_DURACION);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Codigo Equipo RMES")) {
                String codigoEquipo = resultSet.getString(FIELD_CODIGO_EQUIPO);
                codigo = (codigoEquipo != null) ? codigoEquipo : codigo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Costo")) {
                Double costoDet = resultSet.getDouble(FIELD_COSTO);
                costo = (costoDet != null) ? costoDet : costo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
                String dFinal = resultSet.getString(FIELD_DESTINO_FINAL);
                destinoFinal = (dFinal != null) ? dFinal : destinoFinal;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
                String tipoD = resultSet.getString(FIELD_TIPO);
                tipo = (tipoD != null) ? tipoD : tipo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
                String sintomaD = resultSet.getString(FIELD_SINTOMA);
                sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
                String modoD = resultSet.getString(FIELD_MODO);
                modo = (modoD != null) ? modoD.trim() : modo;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
                String causaD = resultSet.getString(FIELD_CAUSA);
                causa = (causaD != null) ? causaD.trim() : causa;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
                String ordenD = resultSet.getString(FIELD_ORDEN);
                orden = (ordenD != null) ? ordenD.trim() : orden;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Aviso")) {
                String avisoString = resultSet.getString(FIELD_AVISO);
                aviso = (avisoString != null) ? avisoString.trim() : aviso;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Enviar como Aviso")) {
                enviarAviso = resultSet.getBoolean(FIELD_ENVIAR_AVISO);
            }else if (fieldIndex == StopModeManager.getIndexFromKey("Usuario Última Modificación")) {
                String usuarioString = resultSet.getString(FIELD_USUARIO_ULTIMA_MOD);
                usuarioUltimaMod = (usuarioString != null) ? usuarioString.trim() : usuarioUltimaMod;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Última Modificación")) {
                fechaUltimaMod = resultSet.getTimestamp(FIELD_FECHA_ULTIMA_MOD);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                detieneSistema = resultSet.getBoolean(FIELD_DETIENE_SISTEMA);

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
                String comment = resultSet.getString(FIELD_COMENTARIO);
                comentario = (comment != null) ? comment : comentario;

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo administrativo")) {
                Long tiempoAdm =resultSet.getLong(FIELD_TIEMPO_ADMINISTRACION);
                tiemposMantenimiento[0] =
                  (tiempoAdm != null) ? tiempoAdm: tiemposMantenimiento[0];

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo_Apoyo_Logistico")) {
                Long tiempoLog =resultSet.getLong(FIELD_TIEMPO_LOGISTICO);
                tiemposMantenimiento[1] =
                  (tiempoLog != null) ? tiempoLog: tiemposMantenimiento[1];

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Tiempo de ejecución")) {
                Long TiempoEjc =resultSet.getLong(FIELD_TIEMPO_EJECUCION);
                tiemposMantenimiento[2] =
                  (TiempoEjc != null) ? TiempoEjc: tiemposMantenimiento[2];

            }else if (fieldIndex == StopModeManager.getIndexFromKey("Activa")) {
                activa = resultSet.getBoolean(FIELD_ACTIVA);
            }
        }

          IRMDStop rData = StopModeManager.create(fechaInicioDetencion,
                fechaTerminoDetencion, duracion, codigo);
            if(codigoDetencion == null){
                rData.setCodigoDetencion("");
            } else {
                rData.setCodigoDetencion(codigoDetencion);
            }
            rData.setValidada(validada);
            rData.setCostoDetencion(costo);
            rData.setDestinoFinal(destinoFinal);
            rData.setTipoDetencion(tipo);
            rData.setSintomaFalla(sintoma);
            rData.setModoFalla(modo);
            rData.setCausaFalla(causa);
            rData.setOrden(orden);
            rData.setAviso(aviso);
            rData.setEnviarAviso(enviarAviso);
            rData.setUsuarioUltimaMod(usuarioUltimaMod);
            rData.setFechaUltimaMod(fechaUltimaMod);
            rData.setDetieneSistema(detieneSistema);
            rData.setComentario(comentario);
            rData.setTiemposMantenimiento(tiemposMantenimiento);
            rData.setId(id);
            rData.setActiva(activa);
            rData.setRegistrada(true);

        // The caller owns the returned stop. getStoredStop keeps only the one built from the last
        // row it reads.
        return rData;
    }

    /**
     * Exports validated, active stops of the configured subsystems as tuples grouped by equipment
     * code. Only tuples lasting at least 1000 are kept; the inline note reads this as one second.
     */
    public Map<String, List<Tuple>> extractDataToTuples() throws SQLException, NoMappingException, FieldSourceException {
        Map<String, List<Tuple>> tupleMap = new HashMap<String, List<Tuple>>();

        // Column order here only shapes the SELECT list; loadTupleFromDB reads each column by
        // name, not by position.
        String [] tupleFields = {
                FIELD_FECHA_INICIO,
                FIELD_FECHA_TERMINO,
                FIELD_CODIGO_EQUIPO,
                FIELD_TIPO,
                FIELD_COSTO,
                FIELD_SINTOMA,
                FIELD_MODO,
                FIELD_CAUSA,
                FIELD_ORDEN,
                FIELD_DETIENE_SISTEMA,
                FIELD_COMENTARIO
        };
        String SELECT_STATEMENT = buildExportQuery(tupleFields);
        LOG.debug("QUERY [" + SELECT_STATEMENT +"]");
        // initQuery is called with the statement before executeQuery, the same pattern every query
        // method in this class follows.
        query.initQuery(SELECT_STATEMENT);

        ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

      while(resultSetToExport.next()){
          Tuple data = loadTupleFromDB(resultSetToExport);
          // Tuples shorter than the threshold are dropped. For example, a stop lasting 999 is
          // never added, and its equipment gets no map entry unless another tuple qualifies.
          if(data.getDuration() >= 1000){  // Si tiene una duración mayor o igual a 1 segundo
              if( tupleMap.containsKey(data.getNickTuple())){
                  tupleMap.get(data.getNickTuple()).add(data);
              }else {
                  List<Tuple> tupleList = new ArrayList<Tuple>();
                  tupleList.add(data);
                  tupleMap.put(data.getNickTuple(), tupleList);
              }
          }
        }
        return tupleMap;

    }

    /**
     * Joins the requested column names with commas and applies the tag, validated and active
     * filters, plus the optional NOLOCK hint, ordered like the other reads. fieldList must not be
     * empty, or the trailing-comma cut throws.
     */
    private String buildExportQuery(String[] fieldList) throws NoMappingException {
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
        String FIELDS = "";

        for (int i = 0; i < fieldList.length; i++) {
                FIELDS += fieldList[i] + ", ";
        }
        FIELDS = FIELDS.substring(0, FIELDS.length() - 2);

        String TAG_FILTER = getStatementWhereTag(properties, subsystems);
        String VALIDATE_FILTER = getValidateFilter();
        String ACTIVE_FILTER = getActiveFilter();
        String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
        String NOLOCK = getNolock();
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " " + NOLOCK +
                " WHERE " + TAG_FILTER + " AND " + VALIDATE_FILTER + " AND " + ACTIVE_FILTER + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;}

    /**
     * Maps one export row onto a Tuple. Unlike loadSourceData, timestamps are used as read,
     * without PITimeZoneConverter, and unset failure fields become "-1" unless the stop type is
     * DDL.
     */
    private Tuple loadTupleFromDB(ResultSet resultSet) throws SQLException {
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        String codigo = "";
        Double costo = 0.0;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        Boolean detieneSistema = true;
        String comentario = "";

        boolean typeStatusException = false;
      fechaInicioDetencion = resultSet.getTimestamp(FIELD_FECHA_INICIO);
      fechaTerminoDetencion = resultSet.getTimestamp(FIELD_FECHA_TERMINO);
      // A still-open row is given the current shift end, so the tuple always has a finite end for
      // the duration check in extractDataToTuples.
      if(fechaTerminoDetencion == null) {
          fechaTerminoDetencion = ShiftUtilities.getCurrentShiftEnd();
      }
      Tuple tuple = new Tuple(fechaInicioDetencion, fechaTerminoDetencion);

      String codigoEquipo = resultSet.getString(FIELD_CODIGO_EQUIPO);
      codigo = (codigoEquipo != null) ? codigoEquipo : codigo;
      tuple.setNickTuple(codigo);

      Double costoDet = resultSet.getDouble(FIELD_COSTO);
      costo = (costoDet != null) ? costoDet : costo;
      tuple.setCost(costo);

      String tipoD = resultSet.getString(FIELD_TIPO);
      tipo = (tipoD != null) ? tipoD : tipo;
      // Only a real type is parsed into a TupleType. A DDL type sets typeStatusException, which
      // keeps symptom, mode and cause at NO_CONFIGURADO instead of replacing them with "-1".
      if(!tipo.equals(Keys.NO_CONFIGURADO)) {
          TupleType tt = TupleType.parse(tipo);
          tuple.setTupleType(tt);
          typeStatusException = tt.isDDL();
      }

      String sintomaD = resultSet.getString(FIELD_SINTOMA);
      sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;
      // Example: with no type (NO_CONFIGURADO) and a NULL symptom, typeStatusException is false,
      // so the symptom id becomes "-1".
      if(sintoma.equals(Keys.NO_CONFIGURADO) && !typeStatusException){
        sintoma = "-1";
      }
      tuple.setSymptomId(sintoma);

      String modoD = resultSet.getString(FIELD_MODO);
      modo = (modoD != null) ? modoD.trim() : modo;
      if(modo.equals(Keys.NO_CONFIGURADO) && !typeStatusException){ modo = "-1";}
      tuple.setFailureModeId(modo);

      String causaD = resultSet.getString(FIELD_CAUSA);
      causa = (causaD != null) ? causaD.trim() : causa;
      if(causa.equals(Keys.NO_CONFIGURADO) && !typeStatusException){
          causa = "-1";
      }
      tuple.setCauseId(causa);

      String ordenD = resultSet.getString(FIELD_ORDEN);
      orden = (ordenD != null) ? ordenD.trim() : orden;
      // Order becomes "-1" when unset or empty, regardless of type, so DDL stops also get "-1"
      // here.
      if(orden.equals(Keys.NO_CONFIGURADO) || orden.equals("")){orden = "-1";}
       tuple.setOrder(orden);

          detieneSistema = resultSet.getBoolean(FIELD_DETIENE_SISTEMA);
      tuple.setSystemDetention(detieneSistema);

       String comment = resultSet.getString(FIELD_COMENTARIO);
       comentario = (comment != null) ? comment : comentario;
       tuple.setComment(comentario);

       return tuple;
    }

    /**
     * Gives open or zero-length stops an end time, one equipment list at a time, in list order.
     * The lists are modified in place. A stop counts as closed only when it has an end and a
     * non-zero duration.
     */
    @Override
    public void cerrarDetencionesAbiertas(Date endTimestamp) {
        //Recorre todos los equipos
        for (String entry: rDataMap.keySet()) {
            List<IRMDStop> stops = rDataMap.get(entry);

            //Recorre todas las detenciones
            for (int i = 0; i < stops.size(); i++) {
                IRMDStop stop = stops.get(i);

                // Si la detencion está cerrada o es la última de la lista
                if (((stop.getFechaTerminoDetencion() != null) && (stop.getDuracionDetencion() != 0))
                        || (i == stops.size() - 1) ) {
                    if (stops.get(i).getFechaTerminoDetencion() == null ||
                            (stops.get(i).getDuracionDetencion() == 0)) {
                        RMDDataManager manager = RMDDataManager.getInstance();
                        Date newFechaTermino;
                        // With shift splitting on, the end is the end of the shift in which the
                        // stop started. Otherwise it is the end of the shift containing
                        // endTimestamp. The duration is then recomputed and the stop marked open.
                        if(manager.getData().getSplitStopsOnShiftChange()) {
                            newFechaTermino = ShiftUtilities.getShiftEnd(stop.getFechaInicioDetencion());
                        } else {
                            newFechaTermino = ShiftUtilities.getShiftEnd(endTimestamp);
                        }
                        stops.get(i).setFechaTerminoDetencion(newFechaTermino);
                        Long dur = ARMDStop.getRealDuration(stops.get(i).getFechaInicioDetencion(),
                                stops.get(i).getFechaTerminoDetencion());
                        stops.get(i).setDuracionDetencion(dur);
                        stops.get(i).setAbierta(true);
                    }
                } else { // Si la detención está abierta y no es la última de la lista
                    boolean trueOpenStop = true;
                    // An open stop that is not last counts as truly open only if no later stop in
                    // the same list is active.
                    for(int j = i + 1; j < stops.size(); j++) {
                        if(stops.get(j).isActiva()){
                            trueOpenStop = false;
                        }
                    }

                    // A later active stop means this one did not really stay open. With no
                    // positive duration it is removed, and i-- makes the loop visit the element
                    // that shifted into position i.
                    if (!trueOpenStop){ //Si no es una paradas abierta  real cerrar paradas abiertas
                        if(stop.getDuracionDetencion() <= 0) {
                             stops.remove(i);
                             i--;
                        } else {
                            RMDDataManager manager = RMDDataManager.getInstance();
                            Date newFechaTermino;
                            if(manager.getData().getSplitStopsOnShiftChange()) {
                                newFechaTermino = ShiftUtilities.getShiftEnd(stop.getFechaInicioDetencion());
                            } else {
                                // Without shift splitting, the end here is the current shift end
                                // rather than the shift of endTimestamp, and only the end date is
                                // set in this branch.
                                newFechaTermino = ShiftUtilities.getCurrentShiftEnd();
                            }
                            stops.get(i).setFechaTerminoDetencion(newFechaTermino);
                        }

                    } else {
                        // Truly open stops are handled like the last-stop case: shift-based end,
                        // recomputed duration and the open flag set. For example, in [A closed, B
                        // open, C inactive], B is treated this way.
                        RMDDataManager manager = RMDDataManager.getInstance();
                        Date newFechaTermino;
                        if(manager.getData().getSplitStopsOnShiftChange()) {
                            newFechaTermino = ShiftUtilities.getShiftEnd(stop.getFechaInicioDetencion());
                        } else {
                            newFechaTermino = ShiftUtilities.getShiftEnd(endTimestamp);

                        }
                        stop.setFechaTerminoDetencion(newFechaTermino);
                        Long dur = ARMDStop.getRealDuration(stops.get(i).getFechaInicioDetencion(),
                                stops.get(i).getFechaTerminoDetencion());
                        stop.setDuracionDetencion(dur);
                        stop.setAbierta(true);
                    }
                }
            }
        }
    }

    /**
     * Looks up which of the given stop codes already exist in the table, returning code to id. If
     * two rows share a code, the later row's id wins. A row that fails to convert is logged and
     * skipped.
     */
    public Map<String, Integer> extractDataToSync(List<IRMDStop> stops) throws SQLException {
        Map<String, Integer> idExistentes = new HashMap<>();
        String SELECT_STATEMENT = buildSyncQuery(stops);
        LOG.debug("QUERY [" + SELECT_STATEMENT +"]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while (resultSet.next()) {
            try {
                int id = resultSet.getInt("id");
                String codigoDetencion = resultSet.getString("codigo_detencion");
                idExistentes.put(codigoDetencion, id);

            } catch (Exception ex){
                LOG.debug("Error al transformar resultset en detencion existente");
                LOG.error(ex);
            }
        }

        return idExistentes;
    }

    /**
     * Builds a SELECT of id and code for the codes in stops, doubling single quotes inside each
     * code. stops must not be empty: with none, the list collapses to "" and the IN clause has
     * nothing in it.
     */
    private String buildSyncQuery(List<IRMDStop> stops) {
        String codigos = " ";
        String nolock = getNolock();
        for (IRMDStop stop : stops){
                // Each code is appended as 'code', so codes A and O'B give " 'A','O''B',".
                // String.valueOf turns a null code into the text null.
                codigos += "'" + String.valueOf(stop.getCodigoDetencion()).replace("'", "''") + "',";
        }
        // Drops the final comma, leaving " 'A','O''B'" for the IN list.
        codigos = codigos.substring(0, codigos.length() - 1);
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
        String queryStr = new StringBuilder().append("SELECT id, codigo_detencion ").append("FROM ")
                .append(SCHEMA_NAME).append(".").append(tableName).append(" ")
                .append(nolock).append(" WHERE ")
                .append("codigo_detencion").append(" IN (").append(codigos).append(") ").toString();
        return queryStr;

    }

    /**
     * Fetches every row stored under the given stop code and returns the stop built from the last
     * row read, or null when no row matches. A row that fails to convert is logged and skipped.
     */
    public IRMDStop getStoredStop(String codigoDetencion) throws SQLException {
        IRMDStop stop = null;
        String SELECT_STATEMENT = buildStoredStopQuery(codigoDetencion);
        LOG.debug("QUERY [" + SELECT_STATEMENT +"]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        // Rows pass through loadSourceDataToExport, which reads the mapped columns by name from
        // the SELECT * result.
        while (resultSet.next()) {
            try {
                stop = loadSourceDataToExport(resultSet);
            } catch (Exception ex){
                LOG.error(ex);
            }
        }

        return stop;
    }

    /**
     * Selects all columns for a single stop code, doubling single quotes in it. No NOLOCK hint and
     * no tag filter are applied, so a matching code is found in any subsystem.
     */
    private String buildStoredStopQuery(String codigoDetencion) {
            String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
            String queryStr = new StringBuilder().append("SELECT * ").append(" FROM ")
                    .append(SCHEMA_NAME).append(".").append(tableName).append(" WHERE ")
                    .append("codigo_detencion").append(" IN ('")
                    .append(String.valueOf(codigoDetencion).replace("'", "''")).append("') ").toString();
            return queryStr;
    }
}
