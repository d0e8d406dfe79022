/*
 * Builds secondary stop intervals from PI event rows and uses them to fill in the stop type and
 * failure mode of primary stops that overlap them. extractData widens the requested window by one
 * hour on each side and runs one SQL query for the configured secondary tags. loadSDataMap keeps
 * only the rows where a tag's value changes and stores them per tag in sDataMap. loadRDataMap then
 * turns each tag's STOP/RUN sequence into closed or open stops, grouped by equipment code in the
 * inherited rDataMap, and empties sDataMap as it goes. autocompletar must run after extractData,
 * because it compares each primary stop in oDataMap with the secondary stops stored under the same
 * key.
 */
package cl.cgs.rmesdata.datasource.pisystem.stops;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PIStopSecondaryExtractor extends AJDBCStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(PIStopSecondaryExtractor.class);
    /**
     * Field initializers run after the superclass constructor, so getSourceCode() is callable
     * here; it returns 1, which makes these lookups read the same property set as the literal 1
     * used elsewhere in the class.
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");
    protected final String TABLE_NAME = StopPropertiesManager.getValue(getSourceCode(), "TABLE_NAME");

    public final static String KEY_STOP_EVENT2 = "STOP_EVENT2";
    public final static String KEY_RUN_EVENT2 = "RUN_EVENT2";

    /**
     * Prefix of the per-subsystem property key: for a subsystem nicknamed X the secondary tag is
     * read from "TAG_SECUNDARIO.X".
     */
    public final static String KEY_TAG_SECUNDARIO = "TAG_SECUNDARIO";

    private final String TIPO_TAG_SECUNDARIO = "TIPO_TAG_SECUNDARIO";
    private final String MODO_TAG_SECUNDARIO = "MODO_TAG_SECUNDARIO";

    /**
     * Primary stops keyed by equipment code. The constructor replaces this empty map with the
     * caller's map, so autocompletar edits the caller's stop objects in place.
     */
    protected Map<String, List<IRMDStop>> oDataMap = new HashMap<String, List<IRMDStop>>();

    /**
     * Raw value-change events per PI tag, kept in query order (tag, then ascending time).
     * loadSourceData fills it and loadRDataMap consumes it.
     */
    protected Map<String, List<IEventData>> sDataMap;

    /**
     * Integer state codes treated as STOP and RUN, parsed once in the constructor and used both in
     * the SQL filter and in the transition checks.
     */
    private int[] STOP_EVENT;
    private int[] RUN_EVENT;

    public PIStopSecondaryExtractor(ISource source, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource, Map<String, List<IRMDStop>> oDataMap) {
        super(source, subsystems, filters, fieldSource);

        log.debug("Creando intersectador");
        this.oDataMap = oDataMap;

        sDataMap = new HashMap<String, List<IEventData>>();

        // Both lists are pipe-separated integers, e.g. "3|4" gives {3, 4}. The pipe is escaped
        // because split takes a regex. A missing property makes split throw NullPointerException,
        // and a non-integer item makes parseInt throw NumberFormatException, so construction
        // fails.
        String STOP_EVENT2 = StopPropertiesManager.getValue(1, KEY_STOP_EVENT2);
        String RUN_EVENT2 = StopPropertiesManager.getValue(1, KEY_RUN_EVENT2);
        String[] stopEvents = STOP_EVENT2.split("\\|");
        String[] runEvents = RUN_EVENT2.split("\\|");
        STOP_EVENT = new int[stopEvents.length];
        RUN_EVENT = new int[runEvents.length];
        for (int i = 0; i < stopEvents.length; i++) {
            STOP_EVENT[i] = Integer.parseInt(stopEvents[i]);
        }
        for (int i = 0; i < runEvents.length; i++) {
            RUN_EVENT[i] = Integer.parseInt(runEvents[i]);
        }
    }

    /**
     * Does nothing when TIPO_TAG_SECUNDARIO is null or empty. MODO_TAG_SECUNDARIO is applied only
     * on top of a non-empty type, and only to primary stops that overlap at least one secondary
     * stop of the same equipment key.
     */
    public void autocompletar() {
        String tipo = StopPropertiesManager.getValue(1, TIPO_TAG_SECUNDARIO);
        String modo = StopPropertiesManager.getValue(1, MODO_TAG_SECUNDARIO);
        if (tipo != null && !tipo.equals("")) {
            for (String equipo : oDataMap.keySet()) {
                List<IRMDStop> iStops = rDataMap.get(equipo);
                if (iStops != null && !iStops.isEmpty()) {
                    for (IRMDStop oStop : oDataMap.get(equipo)) {
                        if (isIntersectado(oStop, iStops)) {
                            oStop.setTipoDetencion(tipo);
                            if (modo != null && !modo.equals("")) {
                                oStop.setModoFalla(modo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates the overlap test to oStop.isOnRange for each secondary stop. The early false
     * return relies on stopList being sorted by start time: once a secondary stop starts after the
     * primary stop ends, no later entry can overlap it.
     */
    public boolean isIntersectado(IRMDStop oStop, List<IRMDStop> stopList) {
        for (IRMDStop stop : stopList) {
            if (stop.getFechaInicioDetencion().after(oStop.getFechaTerminoDetencion())) {
                return false;
            }
            if (oStop.isOnRange(stop.getFechaInicioDetencion(), stop.getFechaTerminoDetencion())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        // Both maps are cleared first so that a repeated call does not mix events or stops from an
        // earlier window.
        sDataMap.clear();
        rDataMap.clear();
        log.debug("Iniciando extraccion de datos a intersectar");
        // One hour is added on each side so that transitions just outside the requested window are
        // still read. For example, a start of 08:00 becomes 07:00 and an end of 10:00 becomes
        // 11:00.
        Calendar sCalen = Calendar.getInstance();
        sCalen.setTime(startTimestamp);
        sCalen.add(Calendar.HOUR_OF_DAY, -1);
        Date start = sCalen.getTime();
        Calendar eCalen = Calendar.getInstance();
        eCalen.setTime(endTimestamp);
        eCalen.add(Calendar.HOUR_OF_DAY, +1);
        Date end = eCalen.getTime();
        // Order matters: loadRDataMap reads the events loaded here and then empties sDataMap.
        loadSDataMap(start, end);
        loadRDataMap(start, end);
        log.debug("Extraccion de datos a intersectar finalizada");
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        // Both bounds go through the PI time-zone conversion before they are embedded in the SQL,
        // using the inherited DATETIME_FORMATTER pattern.
        start = PITimeZoneConverter.getPiDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
        end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());

        String FIELDS = JDBCQueryBuilder.getStatementSelect(properties);
        String TAG_FILTER = getTagFilter();
        String TIME_FILTER = getStatementWhereTime(start, end);
        String FIELDS_TO_SORT = "tag, time ASC";

        String strValue = StopPropertiesManager.getValue(1, "FIELD_VALOR");
        String stopEvents = JDBCQueryBuilder.getRunEventStr(STOP_EVENT);
        String runEvents = JDBCQueryBuilder.getRunEventStr(RUN_EVENT);

        // The query keeps only rows whose value is a STOP or RUN code, in the half-open time
        // window, for the configured secondary tags, sorted by tag and time. That sorting is what
        // the per-tag grouping and the transition walk depend on.
        String strQuery = "SELECT " + FIELDS
                + " FROM " + SCHEMA_NAME + ".." + TABLE_NAME
                + " WHERE (" + strValue + " IN " + stopEvents
                + " OR " + strValue + " IN " + runEvents
                + ") AND " + TIME_FILTER
                + " AND " + TAG_FILTER
                + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;
    }

    private String getStatementWhereTime(String start, String end) {
        String time = StopPropertiesManager.getValue(1, "FIELD_FECHA");
        // Half-open interval: start is included and end is excluded.
        String strStmt = time + " >= '" + start + "' AND " + time + " < '" + end + "'";
        return strStmt;
    }

    /**
     * Builds an IN list from each subsystem's configured secondary tag and skips empty ones. For
     * tags T1 and T2 it gives "<field> IN ('T1','T2')". With no tags it gives "IN ('')", which
     * keeps the SQL valid.
     */
    private String getTagFilter() {
        String tagStr = StopPropertiesManager.getValue(1, "FIELD_TAG");
        String str = tagStr + " IN (";
        for (RMDSubsystem ss : subsystems) {
            String prop = KEY_TAG_SECUNDARIO + "." + ss.getNickname();
            String tag = StopPropertiesManager.getValue(1, prop);
            if (tag != null && !tag.equals("")) {
                str += "'" + tag + "',";
            }
        }
        // Removes the trailing comma left by the loop.
        if (str.endsWith(",")) {
            int tagListLength = str.length() - 1;
            str = str.substring(0, tagListLength);
        } else {
            str += "''";
        }
        str = str + ")";

        return str;
    }

    /**
     * Reverse lookup from a PI tag to the nickname of the first subsystem configured with it. It
     * returns "" when no subsystem matches.
     */
    private String findSystemByTag(String tag) {
        for (RMDSubsystem ss : subsystems) {
            String prop = KEY_TAG_SECUNDARIO + "." + ss.getNickname();
            String propTag = StopPropertiesManager.getValue(1, prop);
            if (tag.equals(propTag)) {
                return ss.getNickname();
            }
        }
        return "";
    }

    public void loadSDataMap(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        // The inherited formatter's text is used with any ".0" substring removed before it becomes
        // a query bound.
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");

        String SELECT_STATEMENT = buildQuery(start, end);
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        String tag = "";
        // The starting values are sentinels, so the first row counts as a change unless its tag is
        // empty and its value is Integer.MAX_VALUE.
        int value = Integer.MAX_VALUE;
        Date now = Calendar.getInstance(TimeZoneFactory.getTimeZone()).getTime();
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfUTC.setTimeZone(tzUTC);

        while (resultSet.next()) {
            String newtag = resultSet.getString("tag");
            String strValue = resultSet.getString("value");
            int newvalue = 0;
            // Values may come back as decimals. "1.0" fails parseInt and is truncated through
            // Double to 1, and "2.7" becomes 2. Non-numeric text makes parseDouble throw out of
            // the loop.
            try {
                newvalue = Integer.parseInt(strValue);
            } catch (NumberFormatException ex) {
                Double dobValue = Double.parseDouble(strValue);
                newvalue = dobValue.intValue();
            }
            // Consecutive rows with the same tag and value are collapsed, so only the first row of
            // each run is loaded.
            if (!tag.equals(newtag) || value != newvalue) {
                // Only the first 19 characters of the time column are used, in the yyyy-MM-dd
                // HH:mm:ss shape; they are converted and then parsed as UTC.
                String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("time").substring(0, 19), sdfUTC.toPattern());
                Date time = null;
                try {
                    time = sdfUTC.parse(strTime);
                } catch (ParseException ex) {
                    Logger.getLogger(PIStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                }
                Long diff = ARMDStop.getRealDuration(time, now);
                // A row is loaded only when the duration from its time to now exceeds the
                // inherited minValueGrouped threshold. tag and value are still updated below for
                // skipped rows, so a skipped change is not retried on the next row.
                if (diff > minValueGrouped) {
                    this.loadSourceData(resultSet);
                }
            }
            tag = newtag;
            value = newvalue;
        }
    }

    /**
     * Walks each tag's events in pairs. STOP followed by STOP remembers the first STOP of the run,
     * and STOP followed by RUN closes a stop from that first STOP (or from the previous event) to
     * the RUN. For example, S@t1, S@t2, R@t3 gives one stop from t1 to t3. Lists with fewer than
     * two events produce nothing.
     */
    protected void loadRDataMap(Date startTimeStamp, Date endTimeStamp) {

        Set<Map.Entry<String, List<IEventData>>> entrySet = sDataMap.entrySet();
        Iterator<Map.Entry<String, List<IEventData>>> mapIterator = entrySet.iterator();
        while (mapIterator.hasNext()) {
            List<IEventData> piDataList = mapIterator.next().getValue();
            if (piDataList.size() >= 2) {
                Iterator<IEventData> piDataIterator = piDataList.listIterator();
                IEventData previous = piDataIterator.next();
                IEventData current = null;
                IEventData firstSTOP = null;
                while (piDataIterator.hasNext()) {
                    current = piDataIterator.next();
                    if (switchSTOPtoRUN(previous, current)) {
                        IEventData start = (firstSTOP == null) ? previous : firstSTOP;
                        IRMDStop rData = generarRData(start, current);
                        agregarRData(rData);
                        firstSTOP = null;
                    } else if (keptInSTOP(previous, current)) {
                        firstSTOP = (firstSTOP == null) ? previous : firstSTOP;
                    }
                    previous = current;
                }
                // A STOP left at the end, before the widened window end, becomes an open stop. It
                // starts at the first STOP of its run, or at the last event if that STOP came
                // straight after a RUN.
                if (current != null && current.isSTOP(STOP_EVENT) && current.getFecha().before(endTimeStamp)) {
                    IRMDStop rData = generarRData((firstSTOP == null) ? current : firstSTOP);
                    agregarRData(rData);
                }
            }
            // Each list is emptied, and then the map itself, so the events are used only once.
            piDataList.clear();
        }

        sDataMap.clear();
    }

    private boolean switchSTOPtoRUN(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP(STOP_EVENT) && currentStopData.isRUN(RUN_EVENT);
    }

    private boolean keptInSTOP(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP(STOP_EVENT) && currentStopData.isSTOP(STOP_EVENT);
    }

    /**
     * Groups stops by equipment code, creating each list on first use. Stops are appended in
     * generation order.
     */
    private void agregarRData(IRMDStop rData) {
        String codigoEquipo = rData.getCodigoEquipo();
        List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
        if (rDataList == null) {
            rDataList = new ArrayList<IRMDStop>();
            rDataMap.put(codigoEquipo, rDataList);
        }

        rDataList.add(rData);
    }



    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        String tag = resultSet.getString("tag");
        // The time is parsed with the inherited DATETIME_FORMATTER rather than the UTC formatter
        // used for the age check. If parsing fails, the error is logged and the event is stored
        // with a null time.
        String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("time").substring(0, 19), DATETIME_FORMATTER.toPattern());

        String strValue = resultSet.getString("value");
        int value = 0;
        try {
            value = Integer.parseInt(strValue);
        } catch (NumberFormatException ex) {
            Double dobValue = Double.parseDouble(strValue);
            value = dobValue.intValue();
        }
        Date time = null;
        try {
            time = DATETIME_FORMATTER.parse(strTime);
        } catch (ParseException ex) {
            Logger.getLogger(PIStopBasicExtractor.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        IEventData IStopData = new PIStopData(tag, time, value);
        List<IEventData> list = sDataMap.get(tag);
        if (list == null) {
            list = new ArrayList<IEventData>();
            sDataMap.put(tag, list);
        }
        list.add(IStopData);
    }

    /**
     * Closed stop: the start comes from the first event and the end from the RUN event. The
     * equipment code is the subsystem nickname from findSystemByTag, which may be "".
     */
    private IRMDStop generarRData(IEventData previous, IEventData current) {
        String tag = previous.getCodigoEquipo();
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = current.getFecha();
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        String codigoEquipo = findSystemByTag(tag);
        IRMDStop rData = StopModeManager.create(fechaInicioParada, fechaTerminoParada, duracion, codigoEquipo);
        rData.generarCodigoDetencion();

        return rData;
    }

    /**
     * Open stop: the equipment code comes from CodeMapping rather than findSystemByTag. The stop
     * has no end date and is flagged as open.
     */
    private IRMDStop generarRData(IEventData previous) {
        Date fechaInicioParada = previous.getFecha();
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, previous.getCodigoEquipo(), 1, 0);
        IRMDStop rData = StopModeManager.create(codigoEquipo);
        rData.setFechaInicioDetencion(fechaInicioParada);
        rData.generarCodigoDetencion();
        rData.setFechaTerminoDetencion(null);
        rData.setAbierta(true);
        log.debug(">>Detencion abierta generada: " + rData.getCodigoDetencion());
        return rData;
    }

    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getSourceCode() {
        return 1;
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryToExport(String closeDate) throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryCloseDate() throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
