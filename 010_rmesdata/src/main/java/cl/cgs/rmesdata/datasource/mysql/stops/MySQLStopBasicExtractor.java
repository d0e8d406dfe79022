/*
 * Reads stop and run state events for the configured tags from a MySQL table and turns them into
 * stop records per equipment. extractData drives a fixed order of steps. loadSDataMap and
 * loadSourceData fill sDataMap with raw events per tag. loadRDataMap turns each stop-to-run
 * transition into a closed stop, or a trailing stop into an open one, in the inherited rDataMap,
 * and then empties sDataMap. groupRDataMap merges stops separated by short runs, finalFilter drops
 * stops rejected by the final filter, and open stops are then closed against the requested end.
 */
package cl.cgs.rmesdata.datasource.mysql.stops;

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

public class MySQLStopBasicExtractor extends AJDBCStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(MySQLStopBasicExtractor.class);
    /**
     * Raw events per source tag, in query order (tag, then time ascending); filled by
     * loadSourceData and emptied at the end of loadRDataMap.
     */
    private Map<String, List<IEventData>> sDataMap;
    /**
     * Stop and run state codes parsed from pipe-separated properties; an event counts as stop or
     * run by membership in these arrays, e.g. "3|4" gives {3, 4}.
     */
    private int[] STOP_EVENT;
    private int[] RUN_EVENT;
    /**
     * Months subtracted from the requested start when querying; stays 1 unless the property parses
     * as an integer.
     */
    private Integer STARTTIME_THRESHOLD = 1;
    /**
     * Days added to the requested end when querying; stays 1 unless the property parses as an
     * integer.
     */
    private Integer ENDTIME_THRESHOLD = 1;

    public MySQLStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
        this.sDataMap = new HashMap<>();

        // Property group 2 is the same code returned by getSourceCode; a non-numeric code in
        // either list makes parseInt throw out of the constructor, since only the threshold
        // parsing is caught.
        String stopEventStr = StopPropertiesManager.getValue(2, "STOP_EVENT");
        String runEventStr = StopPropertiesManager.getValue(2, "RUN_EVENT");

        String[] stopEvents = stopEventStr.split("\\|");
        String[] runEvents = runEventStr.split("\\|");

        this.STOP_EVENT = new int[stopEvents.length];
        this.RUN_EVENT = new int[runEvents.length];

        //Cargar StopEventStr
        for (int i = 0; i < stopEvents.length; i++) {
            STOP_EVENT[i] = Integer.parseInt(stopEvents[i]);
        }

        //Cargar RunEventStr
        for (int i = 0; i < runEvents.length; i++) {
            RUN_EVENT[i] = Integer.parseInt(runEvents[i]);
        }

        //Cargar tiempo desfase PI (inicio en meses, término en días)
        String STARTTIME_THRESHOLD_STR = StopPropertiesManager.getValue(2, "STARTTIME_THRESHOLD");
        String ENDTIME_THRESHOLD_STR = StopPropertiesManager.getValue(2, "ENDTIME_THRESHOLD");

        // Both thresholds share one try, so if the start value parses but the end value does not,
        // the start keeps its new value while the end stays at 1.
        try {
            STARTTIME_THRESHOLD = Integer.parseInt(STARTTIME_THRESHOLD_STR.trim());
            ENDTIME_THRESHOLD = Integer.parseInt(ENDTIME_THRESHOLD_STR.trim());
        } catch (NumberFormatException e) {
            //Si el valor no es numérico se mantienen los valores por defecto
        }
    }

    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        // Both maps are cleared so repeated extractions do not accumulate stops from earlier
        // calls.
        sDataMap.clear();
        rDataMap.clear();

        Calendar calendar = Calendar.getInstance();

        // The query window is widened so a stop that began before the requested start still has
        // its start event, and a stop ending after the requested end still has its closing run
        // event.
        calendar.setTime(startTimestamp);
        calendar.add(Calendar.MONTH, -STARTTIME_THRESHOLD);
        Date start = calendar.getTime();

        calendar.setTime(endTimestamp);
        calendar.add(Calendar.DAY_OF_YEAR, ENDTIME_THRESHOLD);
        Date end = calendar.getTime();

        loadSDataMap(start, end);
        // Only the widened window goes to the query; loadRDataMap gets the original end to decide
        // whether a trailing stop is left open.
        loadRDataMap(startTimestamp, endTimestamp);
        groupRDataMap();
        finalFilter();
        // Runs last, with the requested end rather than the widened one.
        cerrarDetencionesAbiertas(endTimestamp);
    }

    public void loadSDataMap(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        // The formatted text has every ".0" occurrence removed before it is used as a query bound.
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");

        String SELECT_STATEMENT = buildQuery(start, end);

        log.debug("QUERY" + " [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);

        // Rows come sorted by tag and then time, so consecutive rows with the same tag and value
        // repeat one state and only the first is stored, e.g. (A,1),(A,1),(A,2),(B,2) stores A1,
        // A2 and B2; the initial sentinels let the first row through.
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        String tag = "";
        int value = Integer.MAX_VALUE;
        while (resultSet.next()) {
            String newtag = resultSet.getString("tag");
            int newvalue = resultSet.getInt("value");

            //No traspasar si tiene el mismo Tag y el mismo valor, por lo tanto, la misma información.
            if (!tag.equals(newtag) || value != newvalue) {
                loadSourceData(resultSet);
            }

            tag = newtag;
            value = newvalue;
        }
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        //Cargar datos de parada a ParadaData y agregarlo a map
        String tag = resultSet.getString("tag");
        // The first 19 characters of the time column are converted from server time to real time;
        // if parsing fails the error is logged and the event is still stored with a null date.
        String strTime = PITimeZoneConverter.getDateConvertedToReal(resultSet.getString("time").substring(0, 19), DATETIME_FORMATTER.toPattern());
        int value = resultSet.getInt("value");
        Date time = null;
        try {
            time = DATETIME_FORMATTER.parse(strTime);
        } catch (ParseException ex) {
            Logger.getLogger(MySQLStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
        IEventData IStopData = new MySQLStopData(tag, time, value);

        //Agregar el dato a la lista
        List<IEventData> list = sDataMap.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            sDataMap.put(tag, list);
        }
        list.add(IStopData);
    }

    @Override
    public String buildQuery(String start, String end) throws NoMappingException {
        // Bounds go to server time here, the reverse of the conversion applied to each row in
        // loadSourceData.
        start = PITimeZoneConverter.getDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
        end = PITimeZoneConverter.getDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
        final String FIELDS = JDBCQueryBuilder.getStatementSelect(properties);
        final String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(properties, subsystems);
        final String TIME_FILTER = getStatementWhereTime(start, end);
        // Sorting by tag and time is required by the duplicate skipping in loadSDataMap and the
        // pairwise scan in loadRDataMap.
        final String FIELDS_TO_SORT = "tag, time ASC";

        // el primer campo por campo a filtrar, es el de valor
        String strValue = StopPropertiesManager.getValue(2, "FIELD_VALOR");
        //el where del valor, se obtiene por los eventos de detención y de marcha
        String stopEvents = JDBCQueryBuilder.getRunEventStr(STOP_EVENT);
        // Both lists are rendered as SQL IN lists, so only rows whose value is a stop or run code
        // are returned.
        String runEvents = JDBCQueryBuilder.getRunEventStr(RUN_EVENT);
        //Formato: values ||in (val1, val2, val3, ... ,valn) ||

        //Query
        //SELECT fields FROM SCHEMA_NAME.TABLE_NAME WHERE (states_value IN (stopedEvents) OR states_value IN (runEvents)) AND TIEMPO AND TAGS ORDER BY tag, time ASC
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + TABLE_NAME
                + " WHERE (" + strValue + " IN " + stopEvents + " OR " + strValue + " IN " + runEvents + ") AND " + TIME_FILTER + " AND " + TAG_FILTER + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;
    }

    private String getStatementWhereTime(String start, String end) {
        String time = StopPropertiesManager.getValue(2, "FIELD_FECHA");
        // Half-open interval: start inclusive, end exclusive, with both bounds embedded as quoted
        // literals.
        String strStmt = time + " >= '" + start + "' AND " + time + " < '" + end + "'";
        return strStmt;
    }

    protected void loadRDataMap(Date startTimeStamp, Date endTimeStamp) {

        Set<Map.Entry<String, List<IEventData>>> entrySet = sDataMap.entrySet();

        Iterator<Map.Entry<String, List<IEventData>>> mapIterator = entrySet.iterator();
        while (mapIterator.hasNext()) {
            List<IEventData> piDataList = mapIterator.next().getValue();

            // Tags with three or fewer events produce no stops, but their list is still cleared
            // below.
            if (piDataList.size() > 3) //Solo se procesan tags con más de 3 datos
            {
                Iterator<IEventData> piDataIterator = piDataList.listIterator();
                // Scans consecutive pairs; firstSTOP keeps the earliest event of a chain of stop
                // codes, so STOP at 10:00, STOP at 10:05 and RUN at 10:20 give one stop from 10:00
                // to 10:20.
                IEventData previous = piDataIterator.next();
                IEventData current = null;
                IEventData firstSTOP = null;
                while (piDataIterator.hasNext()) {
                    current = piDataIterator.next();
                    if (switchSTOPtoRUN(previous, current)) {
                        //Generar RData y agregar RData generado a la List de RData
                        IEventData start = firstSTOP == null ? previous : firstSTOP;
                        // Too-short stops are dropped, but firstSTOP is reset in either case so
                        // the next chain starts fresh.
                        if (!isFilteredDetention(start, current)) {
                            IRMDStop rData = generarRData(start, current);
                            agregarRData(rData);
                        }
                        firstSTOP = null;
                    } else if (keptInSTOP(previous, current)) {
                        //firstSTOP sirve para el caso que tenga muchas paradas una tras otra y se registre el momento en que parte la primera
                        firstSTOP = firstSTOP == null ? previous : firstSTOP;
                    }
                    // Pairs starting with a run event change nothing; a run followed by a stop
                    // only moves the stop into previous for the next pair.
                    previous = current;
                }
                // A tag whose last event is a stop before the requested end gets an open stop
                // starting at the earliest stop of its chain; a trailing stop at or after that end
                // produces nothing.
                if (current != null && current.isSTOP(STOP_EVENT) && current.getFecha().before(endTimeStamp)) {
                    IRMDStop rData = generarRData(firstSTOP == null ? current : firstSTOP);
                    agregarRData(rData);
                }
            }

            //Liberar memoria
            piDataList.clear();
        }
        // Raw events are no longer needed once converted.
        sDataMap.clear();

    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap) {
        // Replaces the map reference, so the next extractData clears whatever map was passed in.
        this.rDataMap = rDataMap;
    }

    @Override
    public int getSourceCode() {
        // The same source code 2 is used for the property group and for code translation.
        return 2;
    }

    /**
     * Stops are grouped by translated equipment code, so several tags mapping to one code share a
     * list, appended in the map's tag iteration order.
     */
    private void agregarRData(IRMDStop rData) {
        //Agregar el dato a la lista
        String codigoEquipo = rData.getCodigoEquipo();
        List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
        if (rDataList == null) {
            rDataList = new ArrayList<>();
            rDataMap.put(codigoEquipo, rDataList);
        }
        rDataList.add(rData);
    }

    /**
     * Builds an open stop with a start date, no end date and the open flag set.
     */
    private IRMDStop generarRData(IEventData previous) {
        Date fechaInicioParada = previous.getFecha();
        //Conversión de código de la fuente a código RMDP.
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, previous.getCodigoEquipo(), 2, 0);
        IRMDStop rData = StopModeManager.create(codigoEquipo);
        rData.setFechaInicioDetencion(fechaInicioParada);
        rData.generarCodigoDetencion();
        rData.setFechaTerminoDetencion(null);
        rData.setAbierta(true);

        return rData;
    }

    /**
     * Builds a closed stop from the start event's date to the end event's date, with the duration
     * computed by ARMDStop.getRealDuration.
     */
    private IRMDStop generarRData(IEventData previous, IEventData current) {
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = current.getFecha();
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        //Conversión de código de la fuente a código RMDP.
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, previous.getCodigoEquipo(), 2, 0);

        IRMDStop rData = StopModeManager.create(fechaInicioParada, fechaTerminoParada,
                duracion, codigoEquipo);
        rData.generarCodigoDetencion();

        return rData;
    }

    /**
     * True when the interval from the previous event to the current one overlaps the window;
     * comparisons are strict, so an event exactly on a bound does not count.
     */
    private boolean isOnRange(Date startTimeStamp, Date endTimeStamp, IEventData previousStopData,
            IEventData currentStopData) {
        return (previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(startTimeStamp))
                || (previousStopData.getFecha().after(startTimeStamp) && currentStopData.getFecha().before(endTimeStamp))
                || (previousStopData.getFecha().before(endTimeStamp) && currentStopData.getFecha().after(endTimeStamp))
                || (previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(endTimeStamp));
    }

    /**
     * Compares the raw millisecond difference between the two events with minValueGrouped.
     */
    private boolean isFilteredRun(IEventData previous, IEventData next) {
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = next.getFecha();
        double duracion = fechaTerminoParada.getTime() - fechaInicioParada.getTime();

        return duracion < minValueGrouped;
    }

    private boolean isFilteredDetention(IEventData previousStopData, IEventData currentStopData) {
        Date fechaInicioParada = previousStopData.getFecha();
        Date fechaTerminoParada = currentStopData.getFecha();
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        // A stop is filtered when it is shorter than minValueFilter, or shorter than 1000 whatever
        // minValueFilter is.
        return duracion < minValueFilter || duracion < 1000;
    }

    private boolean switchSTOPtoRUN(IEventData previousStopData, IEventData currentStopData) {
        // The earlier event must carry a stop code and the later one a run code.
        return (previousStopData.isSTOP(STOP_EVENT) && currentStopData.isRUN(RUN_EVENT));
    }

    private boolean keptInSTOP(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP(STOP_EVENT) && currentStopData.isSTOP(STOP_EVENT);
    }

    /**
     * Only runs when grouping is enabled. In each equipment list, a stop is merged into the one
     * kept before it when the run gap between them is below minValueGrouped and the later stop is
     * closed; previous stays fixed, so a chain merges into its first stop. Example with a 5-minute
     * limit: 10:00–10:10 and 10:12–10:30 become 10:00–10:30.
     */
    private void groupRDataMap() {
        if (minValueGrouped > 0.0) {
            List<IRMDStop> stopsToRemove = new ArrayList<>();
            Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
            Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
            while (mapIterator.hasNext()) {
                Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
                List<IRMDStop> list = entry.getValue();
                if (list != null && ( !list.isEmpty())) {

                    Iterator<IRMDStop> it = list.listIterator();
                    IRMDStop previous = it.next();
                    while (it.hasNext()) {

                        IRMDStop next = it.next();
                        Date startRUN = previous.getFechaTerminoDetencion();
                        Date endRUN = next.getFechaInicioDetencion();
                        Long run = ARMDStop.getRealDuration(startRUN, endRUN);

                        //Agrupar la paradas segun un tiempo de RUN pedido
                        if (run < minValueGrouped
                                && next.getFechaTerminoDetencion() != null) {

                            //Actualización del fin del paro y duración de la detención
                            previous.setFechaTerminoDetencion(next.getFechaTerminoDetencion());
                            Long duracion = ARMDStop.getRealDuration(previous.getFechaInicioDetencion(),
                                    previous.getFechaTerminoDetencion());
                            previous.setDuracionDetencion(duracion);

                            //llevar al parada a un lugar donde/cuando haya recolectado todos sus pares. Respectivamente
                            stopsToRemove.add(next);

                            if (it.hasNext()) {
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            previous = next;
                        }
                    }
                    //Limpiar aquellos datos procesados, como una manera de liberar memoria
                    if ( !stopsToRemove.isEmpty()) {
                        // Merged stops are removed after the scan, so the iterator is never
                        // invalidated; removal relies on the stops' equals.
                        list.removeAll(stopsToRemove);
                        stopsToRemove.clear();
                    }
                }
            }
        }
    }

    /**
     * Each stop is tested with the inherited isFinalFilteredDetention.
     */
    private void finalFilter() {
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
        while (mapIterator.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
            List<IRMDStop> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                //Elimina de la lista las paradas que no pasan el filtro final
                if (isFinalFilteredDetention(list.get(i))) {
                    list.remove(i);
                    // After a removal the next element shifts into index i, so i is stepped back
                    // to test it too.
                    i--;
                }
            }
        }
    }

    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        // Export is not supported by this extractor, so calling any of the three export methods
        // throws.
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
