/*
 * Reads timestamped event rows for the configured subsystems and turns each tag's sequence of stop
 * and run values into stop records, grouped by translated equipment code in rDataMap. The
 * constructor reads the stop and run value sets and two time margins from stop properties, using
 * the same code that getSourceCode returns. extractData fixes the order of the steps. loadSDataMap
 * queries a widened window into sDataMap, and loadRDataMap pairs stop-to-run transitions into
 * closed stops and a trailing stop into an open one. groupRDataMap then merges stops separated by
 * short runs, finalFilter drops rejected stops, and finally cerrarDetencionesAbiertas runs against
 * the requested end.
 */
package cl.cgs.rmesdata.datasource.sim_pisystem;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimPIStopBasicExtractor extends AJDBCStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(SimPIStopBasicExtractor.class);
    /**
     * Raw events per tag, kept in query order. loadSourceData fills it and loadRDataMap empties it
     * once the events are converted.
     */
    private Map<String, List<IEventData>> sDataMap;
    /**
     * Event values that count as stop states. They are used both in the SQL filter and in the
     * isSTOP checks; RUN_EVENT plays the same role for run states.
     */
    private int[] STOP_EVENT;
    private int[] RUN_EVENT;
    /**
     * Window margins. STARTTIME_THRESHOLD is a number of months before the start, and
     * ENDTIME_THRESHOLD is a number of days after the end.
     */
    private Integer STARTTIME_THRESHOLD = 1;
    private Integer ENDTIME_THRESHOLD = 1;

    public SimPIStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
        sDataMap = new HashMap<String, List<IEventData>>();
        String stopEventStr = StopPropertiesManager.getValue(9, "STOP_EVENT");
        String runEventStr = StopPropertiesManager.getValue(9, "RUN_EVENT");
        // The properties hold values separated by '|', for example "1|2" becomes {1, 2}. Any
        // non-numeric or blank piece makes Integer.parseInt throw out of the constructor.
        String stopEvents[] = stopEventStr.split("\\|");
        String runEvents[] = runEventStr.split("\\|");
        STOP_EVENT = new int[stopEvents.length];
        RUN_EVENT = new int[runEvents.length];

        for (int i = 0; i < stopEvents.length; i++) {
            STOP_EVENT[i] = Integer.parseInt(stopEvents[i]);
        }
        for (int i = 0; i < runEvents.length; i++) {
            RUN_EVENT[i] = Integer.parseInt(runEvents[i]);
        }

        String STARTTIME_THRESHOLD_STR = StopPropertiesManager.getValue(9, "STARTTIME_THRESHOLD");
        String ENDTIME_THRESHOLD_STR = StopPropertiesManager.getValue(9, "ENDTIME_THRESHOLD");
        // A value that fails to parse keeps its default of 1. Both parses share one try, so a bad
        // start threshold also leaves the end threshold at 1 even when the end value is valid.
        try {
            STARTTIME_THRESHOLD = Integer.parseInt(STARTTIME_THRESHOLD_STR.trim());
            ENDTIME_THRESHOLD = Integer.parseInt(ENDTIME_THRESHOLD_STR.trim());

        } catch (NumberFormatException nfe) {

        }        
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        // Both maps are cleared so that results never mix with those of a previous call.
        sDataMap.clear();
        rDataMap.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTimestamp);
        // The query window is widened so that a stop beginning before startTimestamp or ending
        // after endTimestamp still has its opening STOP row and closing RUN row. With the
        // defaults, the window runs from one calendar month before the start to one day after the
        // end.
        calendar.add(Calendar.MONTH, -STARTTIME_THRESHOLD);
        Date start = calendar.getTime();
        calendar.setTime(endTimestamp);
        calendar.add(Calendar.DAY_OF_YEAR, ENDTIME_THRESHOLD);
        Date end = calendar.getTime();
        this.loadSDataMap(start, end);
        // loadRDataMap gets the requested bounds, not the widened ones. Only endTimestamp is used
        // there, to decide whether a trailing STOP becomes an open stop.
        this.loadRDataMap(startTimestamp, endTimestamp);
        this.groupRDataMap();
        this.finalFilter();
        this.cerrarDetencionesAbiertas(endTimestamp);
    }

    public void loadSDataMap(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");
        String SELECT_STATEMENT = this.buildQuery(start, end);
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        String tag = "";
        // Only a change of tag or value loads a row, so each list holds state changes only. For
        // values 5,5,7,7,5 on one tag, rows 1, 3 and 5 are kept. The starting value of
        // Integer.MAX_VALUE lets the first row through unless its tag is empty and it holds that
        // exact value.
        int value = Integer.MAX_VALUE;
        while (resultSet.next()) {
            String newtag = resultSet.getString("tag");
            int newvalue = resultSet.getInt("value");
            if (!tag.equals(newtag) || value != newvalue) {
                this.loadSourceData(resultSet);
            }
            tag = newtag;
            value = newvalue;
        }
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        String tag = resultSet.getString("tag");
        // Only the first 19 characters of the time column are used, and they go through
        // getDateConvertedToReal, the counterpart of the server conversion in buildQuery. A
        // shorter string throws StringIndexOutOfBoundsException.
        String strTime = PITimeZoneConverter.getDateConvertedToReal(resultSet.getString("time").substring(0, 19), DATETIME_FORMATTER.toPattern());
        int value = resultSet.getInt("value");
        Date time = null;
        try {
            // If parsing fails, the error is logged and the event is still stored, with a null
            // time.
            time = DATETIME_FORMATTER.parse(strTime);
        } catch (ParseException ex) {
            Logger.getLogger(SimPIStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }      
        IEventData IStopData = new SimPIStopData(tag, time, value);
        // Events are appended per tag. Because the query sorts by tag and then time, each list
        // stays in chronological order, which loadRDataMap relies on.
        List<IEventData> list = sDataMap.get(tag);
        if (list == null) {
            list = new ArrayList();
            sDataMap.put(tag, list);
        }
        list.add(IStopData);
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        // The bounds get the server-side conversion, mirroring the conversion applied to each
        // row's time in loadSourceData.
        start = PITimeZoneConverter.getDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
        end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
        String FIELDS = JDBCQueryBuilder.getStatementSelect(this.properties);
        String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(this.properties, subsystems);
        String TIME_FILTER = this.getStatementWhereTime(start, end);
        String FIELDS_TO_SORT = "tag, time ASC";
        String strValue = StopPropertiesManager.getValue(9, "FIELD_VALOR");
        String stopEvents = JDBCQueryBuilder.getRunEventStr(this.STOP_EVENT);
        String runEvents = JDBCQueryBuilder.getRunEventStr(this.RUN_EVENT);
        // Keeps only rows whose value is in the stop set or the run set, inside the time window
        // and for the subsystem tags. The rows are ordered by tag and then time, so each tag's
        // events arrive together and in sequence.
        String strQuery = "SELECT " + FIELDS
                + " FROM " + SCHEMA_NAME + "." + TABLE_NAME
                + " WHERE (" + strValue + " IN " + stopEvents + " OR " + strValue + " IN " + runEvents + ") AND "
                + TIME_FILTER + " AND "
                + TAG_FILTER
                + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;
    }

    private String getStatementWhereTime(String start, String end) {
        String time = StopPropertiesManager.getValue(9, "FIELD_FECHA");
        // The lower bound is inclusive and the upper bound is exclusive.
        String strStmt = time + " >= '" + start + "' AND " + time + " < '" + end + "'";
        return strStmt;
    }

    protected void loadRDataMap(Date startTimeStamp, Date endTimeStamp) {
        Set<Map.Entry<String, List<IEventData>>> entrySet = sDataMap.entrySet();
        Iterator<Map.Entry<String, List<IEventData>>> mapIterator = entrySet.iterator();
        while (mapIterator.hasNext()) {
            List<IEventData> piDataList = mapIterator.next().getValue();
            //Una detencion necesita al menos un dato STOP al comienzo y un dato RUN al final
            if (piDataList.size() > 1) {
                Iterator<IEventData> piDataIterator = piDataList.listIterator();
                IEventData previousStopData = piDataIterator.next();
                IEventData currentStopData = null;
                IEventData firstSTOP = null;
                while (piDataIterator.hasNext()) {
                    currentStopData = piDataIterator.next();
                    // Walks adjacent pairs of events. A STOP followed by a RUN closes a stop that
                    // starts at the first STOP of the preceding chain of STOPs. Example: STOP at
                    // t1, STOP at t2 and RUN at t3 give a single stop from t1 to t3.
                    if (switchSTOPtoRUN(previousStopData, currentStopData)) {
                        IEventData start = firstSTOP == null ? previousStopData : firstSTOP;
                        // A stop rejected here is simply not recorded. firstSTOP is still reset,
                        // so the next chain starts fresh.
                        if (!isFilteredDetention(start, currentStopData)) {
                            IRMDStop rData = generarRData(start, currentStopData);
                            this.agregarRData(rData);
                        }
                        firstSTOP = null;
                    } else if (keptInSTOP(previousStopData, currentStopData)) {
                        firstSTOP = (firstSTOP == null) ? previousStopData : firstSTOP;
                    }
                    previousStopData = currentStopData;
                }
                // A list that ends on a STOP before endTimeStamp yields an open stop. It starts at
                // firstSTOP when the list ended in a chain of STOPs.
                if (currentStopData != null
                        && currentStopData.isSTOP(STOP_EVENT)
                        && currentStopData.getFecha().before(endTimeStamp)) {
                    IRMDStop rData = generarRData(firstSTOP == null ? currentStopData : firstSTOP);
                    this.agregarRData(rData);
                }
            }
            // Each list is emptied after it is converted, and the map itself is cleared after the
            // loop.
            piDataList.clear();

        }
        sDataMap.clear();
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        // Replaces the map reference, so later steps add to and filter the map passed in.
        this.rDataMap = rDataMap;
    }

    @Override
    public int getSourceCode() {
        return 9;
    }

    private void agregarRData(IRMDStop rData) {
        // Stops are filed by translated equipment code, so different tags that map to the same
        // code share one list.
        String codigoEquipo = rData.getCodigoEquipo();
        List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
        if (rDataList == null) {
            rDataList = new ArrayList<IRMDStop>();
            this.rDataMap.put(codigoEquipo, rDataList);
        }
        rDataList.add(rData);
    }

    /**
     * Builds an open stop that has only a start, a null end and abierta set to true. Its code is
     * generated after the start is set.
     */
    private IRMDStop generarRData(IEventData previous) {
        Date fechaInicioParada = previous.getFecha();
        // The tag is translated to an equipment code through CodeMapping for the configured
        // subsystems.
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, previous.getCodigoEquipo(), 9, 0);
        IRMDStop rData = StopModeManager.create(codigoEquipo);
        rData.setFechaInicioDetencion(fechaInicioParada);
        rData.generarCodigoDetencion();
        rData.setFechaTerminoDetencion(null);
        rData.setAbierta(true);
        return rData;
    }

    private IRMDStop generarRData(IEventData previous, IEventData current) {
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = current.getFecha();
        // The closed stop's duration comes from ARMDStop.getRealDuration between the STOP time and
        // the RUN time.
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, previous.getCodigoEquipo(), 9, 0);
        IRMDStop rData = StopModeManager.create(fechaInicioParada, fechaTerminoParada, duracion, codigoEquipo);
        rData.generarCodigoDetencion();
        return rData;
    }

    private boolean isOnRange(Date startTimeStamp, Date endTimeStamp, IEventData previousStopData, IEventData currentStopData) {
        // True when the interval from previous to current overlaps the window in one of four ways.
        // All the comparisons are strict, so an event exactly at startTimeStamp paired with one
        // inside the window matches none of them.
        return (previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(startTimeStamp))
                || (previousStopData.getFecha().after(startTimeStamp) && currentStopData.getFecha().before(endTimeStamp))
                || (previousStopData.getFecha().before(endTimeStamp) && currentStopData.getFecha().after(endTimeStamp))
                || (previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(endTimeStamp));
    }

    private boolean isFilteredRun(IEventData previous, IEventData next) {
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = next.getFecha();
        // Compares the raw millisecond difference between the two events with minValueGrouped.
        double duracion = fechaTerminoParada.getTime() - fechaInicioParada.getTime();
        return (duracion < minValueGrouped);
    }

    private boolean isFilteredDetention(IEventData previousStopData, IEventData currentStopData) {
        Date fechaInicioParada = previousStopData.getFecha();
        Date fechaTerminoParada = currentStopData.getFecha();
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        // The one-second floor applies whatever minValueFilter is. Example: a 500 ms stop is
        // dropped even when minValueFilter is 0.
        return (duracion < minValueFilter || duracion <1000);
    }

    private boolean switchSTOPtoRUN(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP(STOP_EVENT) && currentStopData.isRUN(RUN_EVENT);
    }

    private boolean keptInSTOP(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP(STOP_EVENT) && currentStopData.isSTOP(STOP_EVENT);
    }

    private void groupRDataMap() {
        // Grouping is skipped entirely when minValueGrouped is not positive.
        if (minValueGrouped > 0) {
            List<IRMDStop> stopsToRemove = new ArrayList();
            Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
            Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
                List<IRMDStop> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    Iterator<IRMDStop> it = list.listIterator();
                    IRMDStop previous = it.next();
                    boolean isgrouping = false;
                    IRMDStop firstGrouped = previous;
                    while (it.hasNext()) {
                        IRMDStop next = it.next();
                        Date startRUN = previous.getFechaTerminoDetencion();
                        Date endRUN = next.getFechaInicioDetencion();
                        // The gap between one stop's end and the next stop's start is the run
                        // between them. A run shorter than minValueGrouped merges the two.
                        Long run = ARMDStop.getRealDuration(startRUN, endRUN);
                        if (run.longValue() < minValueGrouped) {
                            firstGrouped = !isgrouping ? previous : firstGrouped;
                            // When next is closed, the group's first stop is stretched to next's
                            // end and next is removed. Example: for closed stops A, B and C with
                            // short gaps, A takes B's end and then C's end, and B and C are
                            // removed. When next is open, it takes the group's start and the
                            // group's first stop is removed instead, so the merged stop stays
                            // open.
                            if (next.getFechaTerminoDetencion() != null) {
                                //UNE DOS DETENCIONES
                                IRMDStop stopToChange = (isgrouping) ? firstGrouped : previous;
                                stopToChange.setFechaTerminoDetencion(next.getFechaTerminoDetencion());
                                Long duracion = ARMDStop.getRealDuration(stopToChange.getFechaInicioDetencion(), stopToChange.getFechaTerminoDetencion());
                                stopToChange.setDuracionDetencion(duracion);
                                stopsToRemove.add(next);
                            } else {
                                //SOLO UNE LA PRIMERA CON UNA ABIERTA
                                IRMDStop stopOr = (isgrouping) ? firstGrouped : previous;
                                next.setFechaInicioDetencion(stopOr.getFechaInicioDetencion());
                                stopsToRemove.add(stopOr);
                            }
                            isgrouping = true;
                            previous = next;
                        } else {
                            // A run long enough to keep the stops apart ends the current group.
                            isgrouping = false;
                            firstGrouped = null;
                            previous = next;
                        }

                    }
                    // Stops are removed only after the walk so that the list iterator stays valid.
                    // stopsToRemove is then reused for the next equipment.
                    if (!stopsToRemove.isEmpty()) {
                        list.removeAll(stopsToRemove);
                        stopsToRemove.clear();
                    }
                }

            }
        }
    }

    private void finalFilter() {
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
        while (mapIterator.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
            List<IRMDStop> list = entry.getValue();
            // The index steps back after each removal, so the element that shifts into position i
            // is also tested.
            for (int i = 0; i < list.size(); i++) {
                if (isFinalFilteredDetention(list.get(i))) {
                    list.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        // Export is not provided by this extractor. This method and the next two always throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryCloseDate() throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQueryToExport(String closeDate) throws NoMappingException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
