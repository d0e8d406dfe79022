/*
 * Extracts run/stop events for subsystems from a SQL data source and turns each exit from a stop
 * into a performance record with a yield deviation and an impact ratio. extractData, or
 * extractData2 with a single combined query, formats the window and queries each Instant tag
 * joined by timestamp with an Acum tag from the interpolated table. The resulting rows are grouped
 * by tag in eventPDataMap. loadDataMap then walks each tag's time-ordered events pairwise and
 * merges consecutive stops. For each stop-to-run change inside the window it builds a record,
 * fills rendimiento and impacto from the Acum counter and the subsystem's nominal capacity, and
 * stores it in the inherited rDataMap. finalFilter runs last and prunes rDataMap with the
 * inherited isFinalFilteredDetention rule.
 */
package cl.cgs.rmesdata.datasource.pisystem.performance;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.datatype.performance.RMDPerformanceEventData;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.extract.performance.AJDBCPerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.table.stops.visitor.SearchVisitor;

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
import java.util.logging.Level;
import java.util.logging.Logger;

public class PIPerformanceBasicExtractor extends AJDBCPerformanceBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(PIPerformanceBasicExtractor.class);
    

        /* PROPIEDADES QUE CARGA EL PROPERTIES MANAGER */
        private final String INTERP_TABLE_NAME= PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_INTERP_TABLE_NAME");
        /**
         * Read by getMaxInPeriod for per-period maxima of the Acum tag; INTERP_TABLE_NAME above is
         * the table joined as alias i in buildQuery and buildSingleQuery, supplying PROD_ACUM.
         */
        private final String MAX_TABLE_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_MAX_TABLE_NAME"); 
        /**
         * These column names are concatenated straight into the SQL text; TIME and VALUE are used
         * on both the main and the joined table, TAG only on the main one, while the joined
         * table's tag filter uses the literal column i.tag.
         */
        private final String TAG = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_TAG");
        private final String VALUE = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_VALOR");
        private final String TIME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_FECHA");
        /**
         * Added to the WHERE clause only when getMaxInPeriod is called with needsTimeStep true,
         * where it is compared with the literal '24h'.
         */
        private final String TIMESTEP = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_MAX_FIELD_TIMESTEP");
   
        
        /* VALORES DE PARO Y EVENTOS */
        private int[] STOP_INSTANT_EVENT;
        /**
         * These arrays hold the integer codes that isSTOP and isRUN test against; the instant pair
         * is what the transition helpers below pass, and all four are filled once in the
         * constructor.
         */
        private int[] RUN_INSTANT_EVENT;
        private int[] STOP_ACUM_EVENT;
        private int[] RUN_ACUM_EVENT;
        /**
         * The defaults stay in force when parsing fails; STARTTIME is assigned first, so a bad
         * ENDTIME value still leaves an updated STARTTIME behind.
         */
        private Integer STARTTIME_THRESHOLD = 1;
        private Integer ENDTIME_THRESHOLD = 1;
        
        //--HORA DE RESET
        private int hourOfReset = 7;
        private int minsOfReset = 10;

    private Map<String, List<IEventData>> eventIDataMap; /* Instant Data */
    private Map<String, List<IEventData>> eventADataMap; /* Acum Data */
    /**
     * Keyed by the Instant tag; each list keeps rows in result-set order, which the ORDER BY on
     * tag and time makes chronological, and loadDataMap pairs neighbours on that assumption.
     */
    private Map<String, List<RMDPerformanceEventData>> eventPDataMap; /* Performance Data */
    private List<Integer> importedIndexes = new ArrayList<>();
    
    /**
     * @param source: origen de datos
     * @param subsystems: subsistemas a considerar en la extracción
     * @param filters: filtros
     */
    public PIPerformanceBasicExtractor(ISource source, List<RMDSubsystem> subsystems, 
            Map<String, Double> filters) {
        // Java runs the super constructor, then the field initializers above (which call
        // getSourceCode, returning 1), and only then the rest of this body.
        super(source, subsystems, filters);
        eventIDataMap = new HashMap<>();
        eventADataMap = new HashMap<>();
        eventPDataMap = new HashMap<>();

        // Read with the literal source code 1, the same value getSourceCode returns; each value is
        // a pipe-separated list of integers.
        String stopInstanatEventStr = PerformancePropertiesManager.getValue(1, "PERFORMANCE_INSTANT_STOP");
        String runInstantEventStr = PerformancePropertiesManager.getValue(1, "PERFORMANCE_INSTANT_RUN");
        String stopAcumEventStr = PerformancePropertiesManager.getValue(1, "PERFORMANCE_ACUM_STOP");
        String runAcumEventStr = PerformancePropertiesManager.getValue(1, "PERFORMANCE_ACUM_RUN");

        // split takes a regular expression, so the pipe is escaped; e.g. "0|3" yields {"0","3"}.
        // An empty value yields one empty string, and any non-numeric piece makes parseInt below
        // throw NumberFormatException out of the constructor, because these loops are outside the
        // try.
        String[] stopInstantEvents = stopInstanatEventStr.split("\\|");
        String[] runInstantEvents = runInstantEventStr.split("\\|");
        String[] stopAcumEvents = stopAcumEventStr.split("\\|");
        String[] runAcumEvents = runAcumEventStr.split("\\|");

        STOP_INSTANT_EVENT = new int[stopInstantEvents.length];
        RUN_INSTANT_EVENT = new int[runInstantEvents.length];
        STOP_ACUM_EVENT = new int[stopAcumEvents.length];
        RUN_ACUM_EVENT = new int[runAcumEvents.length];

        for (int i = 0; i < stopInstantEvents.length; i++) {
            STOP_INSTANT_EVENT[i] = Integer.parseInt(stopInstantEvents[i]);
        }
        for (int i = 0; i < runInstantEvents.length; i++) {
            RUN_INSTANT_EVENT[i] = Integer.parseInt(runInstantEvents[i]);
        }
        for (int i = 0; i < stopAcumEvents.length; i++) {
            STOP_ACUM_EVENT[i] = Integer.parseInt(stopAcumEvents[i]);
        }
        for (int i = 0; i < runAcumEvents.length; i++) {
            RUN_ACUM_EVENT[i] = Integer.parseInt(runAcumEvents[i]);
        }

        String STARTTIME_THRESHOLD_STR = PerformancePropertiesManager.getValue(1, "STARTTIME_THRESHOLD");
        String ENDTIME_THRESHOLD_STR = PerformancePropertiesManager.getValue(1, "ENDTIME_THRESHOLD");

        // Only the threshold parse is guarded: on a NumberFormatException the error is logged at
        // debug level and construction continues.
        try {
            STARTTIME_THRESHOLD = Integer.parseInt(STARTTIME_THRESHOLD_STR.trim());
            ENDTIME_THRESHOLD = Integer.parseInt(ENDTIME_THRESHOLD_STR.trim());
        }
        catch (NumberFormatException e)
        {
            log.debug("Error de parseo StartTime/EndTime Threshold: "+e);
        }
    }

    /**
     * Builds one query covering every subsystem at once, listing all Instant tags and all Acum
     * tags with IN; extractData2 uses it. Unlike buildSingleQuery, it passes start and end through
     * PITimeZoneConverter before embedding them, and rows are ordered by tag then time, the order
     * loadDataMap depends on.
     */
    @Override
    public String buildQuery(String start, String end) throws NoMappingException
    {
        start = PITimeZoneConverter.getPiDateConvertedToServer(start, DATETIME_FORMATTER.toPattern());
        end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
        /*
         * Une la tabla principal (c) con la tabla interpolada (i) por tiempo,
         * para todos los tags Instant y Acum de los subsistemas.
         */
        String strQuery = "SELECT c." + TAG +" PPR,"+
                " c." + TIME +" TIEMPO,"+
                " c." + VALUE +" INICIO_TERMINO,"+
                " i." + VALUE +" PROD_ACUM"+
                " FROM "+SCHEMA_NAME+".."+TABLE_NAME+" c"+
                " JOIN "+SCHEMA_NAME+".."+INTERP_TABLE_NAME+" i"+
                " on c."+ TIME +" = i."+ TIME +
                " WHERE c." + TAG +" IN ("+ loadInstantTags() +")"+
                " and i.tag IN (" + loadAcumTags() +")"+
                " AND c." + TIME +" between '"+start+"' and '"+end+"'"+
                " AND  c." + VALUE +" is not null and i." + VALUE +" is not null"+
                " ORDER BY c." + TAG +", c." + TIME +" ASC";

        return strQuery;
    }
    

    /**
     * Runs one query per subsystem rather than buildQuery's combined query, appending rows to
     * eventPDataMap, and only after every subsystem is loaded derives records with loadDataMap and
     * prunes them with finalFilter.
     */
    @Override
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException
    {
        /*
         * Consulta por separado el par de tags (Instant y Acum) de cada subsistema
         * y agrupa los eventos de performance por tag.
         */
        String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
        // replace drops every ".0" in the formatted text, so a time that formats as "10:15:30.0"
        // is embedded as "10:15:30"; start above gets the same treatment.
        String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
        
        
        for(RMDSubsystem ss: subsystems) {
            // The argument pairs (0,1) and (0,2) look up the subsystem's Instant and Acum tag
            // codes, the same lookups loadInstantTags and loadAcumTags make.
            String codeInstant = CodeMapping.findAndTranslatePerformanceCode(subsystems, ss.getNickname(), 0, 1);
            String codeAcum = CodeMapping.findAndTranslatePerformanceCode(subsystems, ss.getNickname(), 0, 2);
            
            // A subsystem lacking either code is skipped without a query or a log entry.
            if( ( codeInstant != null && !codeInstant.isEmpty() ) && ( codeAcum != null && !codeAcum.isEmpty() ) )
            {
                String strQuery = buildSingleQuery(start, end, codeInstant, codeAcum);
                log.debug("QUERY [" + strQuery + "]");
                
                query.initQuery(strQuery);
                ResultSet resultSet = query.executeQuery(strQuery);
                
                /* cargar data */
                while (resultSet.next()) {
                    // cargar datos
                    String tag = resultSet.getString("PPR");
                    // Keeps only the first 19 characters of TIEMPO before conversion; a shorter
                    // value makes substring throw StringIndexOutOfBoundsException.
                    String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("TIEMPO").substring(0, 19), DATETIME_FORMATTER.toPattern());
                    Date time = null;
                    try {
                        time = DATETIME_FORMATTER.parse(strTime);
                    } catch (ParseException ex) {
                        Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    // The event is built from this JDBC timestamp, not from the converted and
                    // parsed time above.
                    Date fecha = resultSet.getTimestamp("TIEMPO");
                    // The value is read as text and parsed as a double before truncation, so "1.0"
                    // and "1.9" both give run/stop code 1; the query excludes rows where this
                    // column is null.
                    double runstopDouble = Double.parseDouble(resultSet.getString("INICIO_TERMINO"));
                    int runstop = (int) runstopDouble;
                    // PROD_ACUM is the Acum reading at the same timestamp from the interpolated
                    // table; calcularRendimiento treats it as a running production counter.
                    double prod = resultSet.getDouble("PROD_ACUM");

                    if (fecha != null) {
                        // A list is created the first time a tag appears and is appended in
                        // arrival order, preserving the query's time order.
                        RMDPerformanceEventData perfData = new RMDPerformanceEventData(tag, fecha, runstop, prod);
                        List<RMDPerformanceEventData> pDataList = eventPDataMap.get(tag);
                        if (pDataList == null) {
                            pDataList = new ArrayList<>();
                            eventPDataMap.put(tag, pDataList);
                        }
                        pDataList.add(perfData);
                    }
                    
                }
            }
        }
        
        // Runs over the whole accumulated eventPDataMap; finalFilter then prunes the resulting
        // rDataMap entries.
        loadDataMap(startDate, endDate);
        finalFilter();
    }
    
    
    /**
     * Single-query variant of extractData: one result set holds every subsystem's rows, which the
     * map separates per tag; row handling and the final loadDataMap and finalFilter calls match
     * extractData.
     */
    public void extractData2(Date startDate, Date endDate) throws SQLException, NoMappingException 
    {
        /*
         * Consulta todos los tags en una sola query
         * y agrupa los eventos de performance por tag.
         */
        String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
        
        // buildQuery applies the time-zone conversion to these already formatted bounds.
        String strQuery = buildQuery(start, end);
        log.debug("QUERY [" + strQuery + "]");

        query.initQuery(strQuery);
        ResultSet resultSet = query.executeQuery(strQuery);

        /* cargar data */
        while (resultSet.next()) {
            // cargar datos
            String tag = resultSet.getString("PPR");
            String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("TIEMPO").substring(0, 19), DATETIME_FORMATTER.toPattern());
            Date time = null;
            try {
                time = DATETIME_FORMATTER.parse(strTime);
            } catch (ParseException ex) {
                Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
            }

            Date fecha = resultSet.getTimestamp("TIEMPO");
            double runstopDouble = Double.parseDouble(resultSet.getString("INICIO_TERMINO"));
            int runstop = (int) runstopDouble;
            double prod = resultSet.getDouble("PROD_ACUM");

            if (fecha != null) {
                RMDPerformanceEventData perfData = new RMDPerformanceEventData(tag, fecha, runstop, prod);
                List<RMDPerformanceEventData> pDataList = eventPDataMap.get(tag);
                if (pDataList == null) {
                    pDataList = new ArrayList<>();
                    eventPDataMap.put(tag, pDataList);
                }
                pDataList.add(perfData);
            }
        }
        loadDataMap(startDate, endDate);
        finalFilter();
    }

    /**
     * Construye la query pero para un par de tags (Instant y Acum)
     * asociados a un subsistema
     */
    public String buildSingleQuery(String start, String end, String codeInstant, String codeAcum) throws NoMappingException 
    {
        // Embeds start and end as given, with no time-zone conversion, and filters a single
        // Instant/Acum pair, so ORDER BY on tag effectively orders by time alone.
        String strQuery = "SELECT c." + TAG +" PPR,"+
                " c." + TIME +" TIEMPO,"+
                " c." + VALUE +" INICIO_TERMINO,"+
                " i." + VALUE +" PROD_ACUM"+
                " FROM "+SCHEMA_NAME+".."+TABLE_NAME+" c"+
                " JOIN "+SCHEMA_NAME+".."+INTERP_TABLE_NAME+" i"+
                " ON c."+TIME+" = i."+TIME+
                " WHERE (c."+TAG+" = '"+codeInstant+"'"+
                " AND i.tag = '"+codeAcum+"'"+
                " AND c."+TIME+" between '"+start+"' AND '"+end+"'"+
                " AND  c."+VALUE+" is not null AND i."+VALUE+" is not null)"+
                " ORDER BY c."+TAG+", c."+TIME+" ASC";
        return strQuery;
    }
    
    
    /**
     * A stop followed by a run, judged with the instant code arrays, marks the end of a stoppage;
     * loadDataMap uses it both to emit a record and to reset firstSTOP.
     */
    private boolean switchSalidaDePerdida(IEventData previousEventData, IEventData currentEventData) {
        return previousEventData.isSTOP(STOP_INSTANT_EVENT) && currentEventData.isRUN(RUN_INSTANT_EVENT);
    }

    /**
     * Two consecutive stop events; loadDataMap uses this to remember where a run of stops began.
     */
    private boolean keptInSTOP(IEventData previousData, IEventData currentData) {
        return previousData.isSTOP(STOP_INSTANT_EVENT) && currentData.isSTOP(STOP_INSTANT_EVENT);
    }

    /**
     * Rejects a stoppage shorter than the inherited minValueFilter or under 1000; calcularImpacto
     * divides durations by 3 600 000 to get hours, treating them as milliseconds, so anything
     * below one second is dropped whatever minValueFilter holds.
     */
    private boolean isFilteredDetention(IEventData previousData, IEventData currentData) {
        Date fechaInicioParada = previousData.getFecha();
        Date fechaTerminoParada = currentData.getFecha();
        Long duracion = ARMDPerformance.getRealDuration(fechaInicioParada, fechaTerminoParada);

        return duracion.longValue() < minValueFilter || duracion < 1000;
    }

    /**
     * True when the interval between the two events overlaps the window, using strict before/after
     * tests. E.g. with an 08:00–12:00 window, events at 07:00 and 09:00 match the first clause,
     * but events at exactly 08:00 and 09:00 match none, since a date equal to a bound is neither
     * before nor after it.
     */
    private boolean isOnRange(Date startTimeStamp, Date endTimeStamp, IEventData previousEventData, IEventData currentEventData) {
        return (previousEventData.getFecha().before(startTimeStamp) && currentEventData.getFecha().after(startTimeStamp)) || (previousEventData.getFecha().after(startTimeStamp) && currentEventData.getFecha().before(endTimeStamp)) || (previousEventData.getFecha().before(endTimeStamp) && currentEventData.getFecha().after(endTimeStamp)) || (previousEventData.getFecha().before(startTimeStamp) && currentEventData.getFecha().after(endTimeStamp));
    }

    /**
     * Maps the tag back to its equipment code with the (1,0) lookup and creates the record
     * spanning the two event times. impacto 1.0 and rendimiento 0.0 are overwritten later by
     * loadDataMap, but generarCodigoRendimiento runs here, while rendimiento is still 0.0.
     */
    private IRMDPerformance generatePerformance(IEventData start, IEventData end) {
        Date fechaInicio = start.getFecha();
        Date fechaTermino = end.getFecha();
        Long duracion = ARMDPerformance.getRealDuration(fechaInicio, fechaTermino);
        String codigoEquipo = CodeMapping.findAndTranslatePerformanceCode(subsystems, start.getCodigoEquipo(), 1, 0);
        IRMDPerformance performance = PerformanceModeManager.create(codigoEquipo, start.getFecha(), end.getFecha());
        performance.setDuracion(duracion);
        performance.setImpacto(1.0);
        performance.setRendimiento(0.0);
        performance.generarCodigoRendimiento();
        return performance;
    }

    /**
     * Returns the absolute gap between produced and expected output over the stoppage: expected is
     * nominal capacity times hours, and produced comes from the Acum counter, allowing for resets.
     * E.g. capacity 1700 over a 2-hour span gives a target of 3400; counter readings 500 then 520
     * give 20, so the result is 3380.
     */
    private double calcularRendimiento(String codigoEquipo, RMDPerformanceEventData eventStart, RMDPerformanceEventData eventEnd) throws SQLException, NoMappingException {
        double prodMeta = 0.0;
        double prodReal = 0.0;
        Subsystem sistema = null;
        SearchVisitor searchV = new SearchVisitor(codigoEquipo);
        // Walks the subsystem tree held by RMDDataManager in pre-order with a SearchVisitor for
        // codigoEquipo and takes what it found.
        RMDDataManager.getInstance().getChain().getRootSubsystem().preOrden(searchV);
        sistema = searchV.getFound();

        double produccionNominal = sistema.getCapacidadProductiva();
        // A capacity of zero or less falls back to 1700 per hour, as in calcularImpacto, so
        // prodMeta is not computed from a non-positive rate.
        if (produccionNominal <= 0) {
            produccionNominal = 1700;
        }
                
        double diff = eventEnd.getFecha().getTime() - eventStart.getFecha().getTime();
        // Milliseconds divided by 3 600 000 give hours, e.g. 5 400 000 ms is 1.5 h.
        double duracionH = (diff) / (double) (1000 * 60 * 60);

        prodMeta = produccionNominal * duracionH;

        // Spans under 24 hours use the counter difference, corrected for a reset; longer spans add
        // up daily maxima instead.
        if (duracionH < 24) {
            if (hasReset(eventStart, eventEnd)) {
                List<Double> maximos = getMaxInPeriod(eventStart.getFecha(), eventEnd.getFecha(), codigoEquipo, false);

                // After a reset, if the first period maximum equals the end reading, the plain
                // difference is used; otherwise that maximum is added, e.g. start 900, maximum
                // 1000, end 50 gives 50 + 1000 − 900 = 150.
                if (maximos.get(0).doubleValue() == eventEnd.getProduccion()) {
                    prodReal = eventEnd.getProduccion() - eventStart.getProduccion();
                } else {
                    prodReal = eventEnd.getProduccion() + maximos.get(0).doubleValue() - eventStart.getProduccion();
                }
            } else {
                prodReal = eventEnd.getProduccion() - eventStart.getProduccion();
            }
        }       else {
            // For 24 hours or more, daily maxima (timestep '24h') are fetched, every one except
            // index 0 is summed, and the start-to-end counter difference is added on top.
            List<Double> maximos = getMaxInPeriod(eventStart.getFecha(), eventEnd.getFecha(), codigoEquipo, true);

            for (int i = 1; i < maximos.size(); ++i) {
                prodReal += maximos.get(i).doubleValue();
            }
            prodReal += eventEnd.getProduccion() - eventStart.getProduccion();
        }

        return Math.abs(prodReal - prodMeta);
    }

    /**
     * A falling Acum counter from start to end counts as a reset; equal readings do not.
     */
    private boolean hasReset(RMDPerformanceEventData startEvent, RMDPerformanceEventData endEvent) {
        if (startEvent.getProduccion() > endEvent.getProduccion()) {
            return true;
        }
        return false;
    }

    /**
     * Impact is |rendimiento| divided by the expected output for the record's duration, e.g. 3380
     * / (1700 × 2 h) ≈ 0.994. Records reaching this from loadDataMap last at least 1000 ms because
     * of isFilteredDetention, so prodMeta is positive there.
     */
    private double calcularImpacto(IRMDPerformance perf) {
        //-- Obtener equipo
        Subsystem sistema = null;
        SearchVisitor searchV = new SearchVisitor(perf.getCodigoEquipo());
        RMDDataManager.getInstance().getChain().getRootSubsystem().preOrden(searchV);
        sistema = searchV.getFound();

        double prodNominal = sistema.getCapacidadProductiva();
        if (prodNominal <= 0) {
            prodNominal = 1700;
        }
        //--------------------------------------------------------------------
        //Obtener produccion de control por tiempo
        double duracionDouble = perf.getDuracion().longValue();
        double duracionH = (duracionDouble) / (double) (1000 * 60 * 60);
        double prodMeta = prodNominal * duracionH;

        double impactoCalculado = (Math.abs(perf.getRendimiento())) / prodMeta;

        return impactoCalculado;
    }

    /**
     * Recibe hora de inicio, termino y subsistema
     * Devuelve lista de maximos desde hora de inicio a término
     * Si needsTimeStep es true, filtra además la query por timestep = '24h' 
     * (Diario)
     */
    private List<Double> getMaxInPeriod(Date startDate, Date endDate, String codigoEquipo, boolean needsTimeStep) throws SQLException, NoMappingException 
    {
        // The bounds are formatted as in extractData but embedded without time-zone conversion;
        // only the equipment's Acum code is used in the query.
        String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
        List<Double> maximos = new ArrayList<>();
        
        CodeMapping.findAndTranslatePerformanceCode(subsystems, codigoEquipo, 0, 1);
        String codeAcum = CodeMapping.findAndTranslatePerformanceCode(subsystems, codigoEquipo, 0, 2);
            
        // The query has no ORDER BY, so maxima come back in the database's order, yet
        // calcularRendimiento gives index 0 a special role.
        String strQuery = " SELECT "+VALUE+""+
                " FROM "+SCHEMA_NAME+".."+MAX_TABLE_NAME+""+
                " WHERE "+TAG+" = '"+codeAcum+"' AND "+TIME+" between '"+start+"' and '"+end+"' ";
        if(needsTimeStep){
                strQuery += "AND " + TIMESTEP + " = '24h'";
            }
        
        log.debug("QUERY [" + strQuery + "]");
        
        query.initQuery(strQuery);
        ResultSet resultSet = query.executeQuery(strQuery);
        
        /* cargar data */
        while (resultSet.next()) 
        {
            log.info("\nIntentando parsear VALUE = "+VALUE);
            // Reads the column named by VALUE; with an empty VALUE name each row contributes 0.
            double dob = (!VALUE.isEmpty()) ? resultSet.getDouble(VALUE) : 0;
            maximos.add(dob);
        }
        
        return maximos;
    }

    /**
     * Asigna los valores al objeto de tipo PIPerformanceData desde la respuesta
     * del query
     * @param resultSet
     * @throws java.sql.SQLException
     */
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        /* datos a cargar */
        String tag = resultSet.getString("tag");
        // Expects the lowercase columns tag, time and value rather than the aliases PPR, TIEMPO
        // and INICIO_TERMINO used by the other queries; the time is cut to 19 characters and
        // shifted as in extractData.
        String strTime = PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("time").substring(0, 19), DATETIME_FORMATTER.toPattern());
        int value = resultSet.getInt("value");
        
        Date time = null;
        try {
            time = DATETIME_FORMATTER.parse(strTime);
        } catch (ParseException ex) {
            Logger.getLogger(PIPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        /* cargar data */
        new PIPerformanceData(tag, time, value);
    }

    /**
     * Also consulted by the field initializers during construction to pick the property set; the
     * constructor reads the same set with a literal 1.
     */
    @Override
    public int getSourceCode() {
        return 1;
    }

    /**
     * This override and the three export-related ones below throw UnsupportedOperationException
     * whenever called.
     */
    @Override
    public void setData(Map<String, List<IRMDPerformance>> performanceMap)
    {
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

    @Override
    public IRMDPerformance loadSourceDataToExport(ResultSet resultSet) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /* Statement con el filtro de start/end time (fecha)
     * @param start
     * @param end
     * @return
     */
    private String getStatementWhereTime(String start, String end) {
        // Builds a half-open filter, time >= start and time < end, with the column name taken from
        // StopPropertiesManager rather than from the performance properties.
        String time = StopPropertiesManager.getValue(1, "FIELD_FECHA");
        String strStmt = time + " >= '" + start + "' AND " + time + " < '" + end + "'";

        return strStmt;
    }
    
    /**
     * Devuelve una string con la selección de TODOS 
     * los códigos Instant para todos los subsistemas al cual se le va a 
     * aplica la query, en el formato 'instantCode1' , 'instantCode2' , ...
     * @return 
     */
    private String loadInstantTags() {
        String selectionString = "";
        for(RMDSubsystem ss: subsystems) {
            
            String codeInstant = CodeMapping.findAndTranslatePerformanceCode(subsystems, ss.getNickname(), 0, 1);
            if(codeInstant != null && !codeInstant.isEmpty()){
                selectionString+= "'"+codeInstant+"' , ";
            }
        }
        // Each code is appended as 'code' followed by " , ", so trimming the last 3 characters
        // removes that trailing " , " and keeps the closing quote: 'A' , 'B' , becomes 'A' , 'B'.
        // With no codes the result stays empty.
        if(!selectionString.equals("")){
            selectionString = selectionString.substring(0,selectionString.length()-3); // quitar el último ,
        }
        return selectionString;
    }
    /**
     * Devuelve una string con la selección de TODOS 
     * los códigos Acum para todos los subsistemas al cual se le va a 
     * aplica la query, en el formato 'acumCode1' , 'acumCode2' , ...
     * @return 
     */
    private String loadAcumTags() {
        String selectionString = "";
        for(RMDSubsystem ss: subsystems) {
            String codeAcum = CodeMapping.findAndTranslatePerformanceCode(subsystems, ss.getNickname(), 0, 2);

            if(codeAcum != null && !codeAcum.isEmpty()){
                selectionString+= "'"+codeAcum+"' , ";
            }
        }
        // Same trimming as loadInstantTags; these codes fill the IN list on the joined table's tag
        // column.
        if(!selectionString.equals("")){
            selectionString = selectionString.substring(0,selectionString.length()-3); // quitar el último ,
        }
        return selectionString;
    }
    
    /**
     * Genera los registros de performance a partir de los eventos cargados
     * @param startTimeStamp
     * @param endTimeStamp
     */
    public void loadDataMap(Date startTimeStamp, Date endTimeStamp) throws SQLException, NoMappingException 
    {
        // Each tag's list is processed on its own; HashMap iteration order decides which tag's
        // records reach rDataMap first.
        Set<Map.Entry<String, List<RMDPerformanceEventData>>> entrySet = eventPDataMap.entrySet();
        Iterator<Map.Entry<String, List<RMDPerformanceEventData>>> mapIterator = entrySet.iterator();
        /*
         * mapIterator:
         * Por cada tag obtiene la lista de eventos de performance.
         */
        while (mapIterator.hasNext()) {

            List<RMDPerformanceEventData> piDataList = mapIterator.next().getValue();
            // A tag with fewer than two events cannot contain a stop-to-run change and is skipped.
            if (piDataList.size() >= 2) {
                Iterator<RMDPerformanceEventData> piDataIterator = piDataList.listIterator();
                
                //-- Obtener el primer evento
                RMDPerformanceEventData previousEvent = piDataIterator.next();
                RMDPerformanceEventData currentEvent = null;

                //-- Variable que sirve para verificar si existen eventos de paradas que estan juntos seguidos
                RMDPerformanceEventData firstSTOP = null;

                // Walks neighbouring pairs (previousEvent, currentEvent). E.g. stops at t1, t2 and
                // t3 then a run at t4: t1–t2 sets firstSTOP to t1, t2–t3 leaves it, and t3–t4
                // emits one record from t1 to t4.
                while (piDataIterator.hasNext()) 
                {
                    //-- Obtener otro evento
                    currentEvent = piDataIterator.next();
                    
                    /*
                    *  EVENT BASED: POR CADA TAG BUSCAR LISTA DE STOP/RUN Y CREAR PERFORMANCEs
                    */
                    //-- Verificar dos cosas a la vez:
                    // -- Que se produzca salida de perdida
                    // -- Verificar que este dentro del rango
                    if (switchSalidaDePerdida(previousEvent, currentEvent) && isOnRange(startTimeStamp, endTimeStamp, previousEvent, currentEvent)) 
                    {
                        //-- Si hubo paradas seguidas, se parte desde la primera
                        RMDPerformanceEventData start = (firstSTOP == null) ? previousEvent : firstSTOP;

                        //-- Verificar si Es una perdida justificada
                        boolean gate = !isFilteredDetention(start, currentEvent);

                        //-- Generar Registro de Perdida
                        if (gate) 
                        {
                            // The record is created first because its equipment code drives the
                            // capacity lookups; rendimiento must be set before calcularImpacto,
                            // which reads it.
                            IRMDPerformance performance = generatePerformance(start, currentEvent);
                            double rendimiento = calcularRendimiento(performance.getCodigoEquipo(), start, currentEvent);
                            performance.setRendimiento(rendimiento);
                            double impacto = calcularImpacto(performance);
                            performance.setImpacto(impacto);
                            agregarRData(performance);
                            //-- Volver a poner en null la variable
                            firstSTOP = null;
                        }

                    //-- Verificar que se mantenga en STOP
                    } 
                    else if (keptInSTOP(previousEvent, currentEvent) && firstSTOP == null) 
                    {
                        firstSTOP = previousEvent;
                    }

                    //-- Al salir de STOP a RUN, se reinicia la primera parada
                    if (switchSalidaDePerdida(previousEvent, currentEvent)) {
                        // This runs on every stop-to-run change, including when the record was out
                        // of range or filtered, so a run of stops never carries past the run event
                        // that ends it.
                        firstSTOP = null;
                    }

                    previousEvent = currentEvent;
                }
            }

        }
    }

    
    /**
     * rDataMap is inherited and keyed by equipment code; a list is created with the first record
     * for a code, and records are appended in the order loadDataMap emits them.
     */
    private void agregarRData(IRMDPerformance performance) {
        String codigo = performance.getCodigoEquipo();
        List<IRMDPerformance> rDataList = rDataMap.get(codigo);    //-- se obtiene la lista para el respectivo codigo
        
        if (rDataList == null) {
            log.debug("Lista " + codigo + " vacia, creando");
            rDataList = new ArrayList<>();
            rDataMap.put(codigo, rDataList);
        }
        log.debug(" Agregando Data a " + codigo);
        rDataList.add(performance);
        log.debug("PPRS en lista: " + rDataMap.get(codigo).size());
    }

    
    /**
     * Removes records that the inherited isFinalFilteredDetention rejects, in place. The index
     * steps back after each removal so the element shifted into slot i is still checked: removing
     * index 0 of [a, b, c] leaves [b, c], and b is examined next. Emptied lists stay in the map.
     */
    private void finalFilter() {
        Set<Map.Entry<String, List<IRMDPerformance>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDPerformance>>> mapIterator = entrySet.iterator();
        int i;

        while (mapIterator.hasNext()) {
            Map.Entry<String, List<IRMDPerformance>> entry = mapIterator.next();
            List<IRMDPerformance> list = entry.getValue();
            for (i = 0; i < list.size(); ++i) {
                if (isFinalFilteredDetention(list.get(i))) {
                    list.remove(i);
                    --i;
                }

            }
        }

    }
    
}
