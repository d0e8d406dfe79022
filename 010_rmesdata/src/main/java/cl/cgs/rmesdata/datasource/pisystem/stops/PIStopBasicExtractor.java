/*
 * Builds machine stop records from PI tag events read over JDBC. extractData widens the requested
 * window, and loadSDataMap runs the query from buildQuery, keeping only rows where the tag or its
 * value changes and storing them per tag in sDataMap through loadSourceData. loadRDataMap then
 * walks each tag's events in time order: each STOP-to-RUN change becomes a closed stop in
 * rDataMap, short stops can go to hDataMap as DAC records, and an open stop is made when a tag's
 * last event is still a STOP. groupRDataMap merges stops separated by short runs, finalFilter
 * drops or reclassifies stops overlapping the requested window, then cerrarDetencionesAbiertas and
 * an optional PIStopSecondaryExtractor run. Loaded rows can also be appended to a rolling CSV log
 * that the constructor opens and extractData closes once loading ends.
 */
package cl.cgs.rmesdata.datasource.pisystem.stops;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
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
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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

/**
 * Keeps per-run state across the steps of extractData: sDataMap holds raw events between loading
 * and pairing, and the CSV log writer fields are opened once by the constructor and closed in
 * extractData's finally block after loadSDataMap returns.
 */
public class PIStopBasicExtractor extends AJDBCStopBasicExtractor
{
    private static final PluginLogger log = PluginServices.getLogger(PIStopBasicExtractor.class);
    
    /**
     * Raw events keyed by tag, each list in query order (tag, then time ascending); filled by
     * loadSourceData, then emptied and cleared by loadRDataMap.
     */
    protected Map<String, List<IEventData>> sDataMap;
    /**
     * Prefix of the per-tag property "TAGTIPO.<tag>" that generarRData reads to override the stop
     * type of a closed stop.
     */
    private final String TAGTIPO = "TAGTIPO";
    /**
     * Value codes that mean "stopped", parsed from the pipe-separated STOP_EVENT property; used
     * both in the query's IN list and in isSTOP checks.
     */
    private int STOP_EVENT[];
    /**
     * Value codes that mean "running", parsed the same way from RUN_EVENT; a STOP followed by one
     * of these closes a stop.
     */
    private int RUN_EVENT[];
    
    /**
     * Size limit in bytes for one CSV log part; the default 10240 is replaced by getMaxLogSize
     * when a log path is configured.
     */
    private Integer MAXLOGSIZE             = 10240;
    /**
     * An empty value disables the CSV log; the file name is concatenated directly onto it, so it
     * needs a trailing separator for the file to land inside the directory.
     */
    private String LOGPATH                 = "";
    private File   logFile                 = null;
    /**
     * Part number appended to logfilePrefix, starting at 1 and incremented on each size-based
     * rollover.
     */
    private int    filepart                =  1 ;
    private String logfileName             = ""; //logfilePrefix + filepart + ".csv"
    private String logfilePrefix           ="" ;//        LOGPATH + "PIData-" + rundate + "_"
    /**
     * Replaced together with bw whenever the log rolls over to a new part.
     */
    private FileWriter  fileWriter;
    private BufferedWriter bw;

    /**
     * Defaults used when the STARTTIME_THRESHOLD/ENDTIME_THRESHOLD properties are missing or not
     * numeric: months subtracted from the query start and days added to the query end.
     */
    private Integer STARTTIME_THRESHOLD = 1 ; // const 1 month
    private Integer ENDTIME_THRESHOLD   = 4 ; // const 4 days
    
    /**
     * Reads the stop/run code lists, the window thresholds and the optional log settings from
     * properties; everything is read once here and reused for every extractData call.
     */
    public PIStopBasicExtractor( ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource)
    {
        super( dataSource, subsystems, filters, fieldSource);
        //para get tag stoped
        sDataMap = new HashMap<String, List<IEventData>>();
        String STOP_EVENTStr = StopPropertiesManager.getValue( 1, "STOP_EVENT" );
        String RUN_EVENTStr = StopPropertiesManager.getValue( 1, "RUN_EVENT" );
        
        // split takes a regex, so the pipe is escaped; for example "0|2" becomes {"0","2"} and
        // then the codes 0 and 2.
        String[] STOP_EVENTs = STOP_EVENTStr.split("\\|");
        String[] RUN_EVENTs = RUN_EVENTStr.split("\\|");
        
        STOP_EVENT = new int[STOP_EVENTs.length];
        RUN_EVENT = new int[RUN_EVENTs.length];
        for( int i = 0 ; i < STOP_EVENTs.length ; i++ )
        {
            // A non-numeric entry throws NumberFormatException, which is not caught here, so the
            // constructor fails.
            STOP_EVENT[i] = Integer.parseInt(STOP_EVENTs[i]);
        }
        for( int i = 0 ; i < RUN_EVENTs.length ; i++ )
        {
            RUN_EVENT[i] = Integer.parseInt(RUN_EVENTs[i]);
        }
        // end reading configured 
        
        String STARTTIME_THRESHOLD_STR = StopPropertiesManager.getValue(1, "STARTTIME_THRESHOLD");
        String ENDTIME_THRESHOLD_STR = StopPropertiesManager.getValue(1, "ENDTIME_THRESHOLD");
        // If the start value fails to parse, neither threshold changes; if only the end value
        // fails, the new start value is kept and the end default stays.
        try { 
            STARTTIME_THRESHOLD = Integer.parseInt(STARTTIME_THRESHOLD_STR.trim());
            ENDTIME_THRESHOLD = Integer.parseInt(ENDTIME_THRESHOLD_STR.trim());
        } catch( NumberFormatException e) {
            
        }
        
                try {
            // Logging is set up only when SPECIALLOGPATH is non-empty; an exception here leaves bw
            // null, which makes loadSourceData skip logging.
            LOGPATH = RMDPropertiesManager.getValue(1, "SPECIALLOGPATH");
            if (!"".equals(LOGPATH)) {
                MAXLOGSIZE = getMaxLogSize();
                Date rundate =  Calendar.getInstance().getTime();
                SimpleDateFormat logDateFormatter = new SimpleDateFormat("yyyyMMdd_HHmm");
                String rundateS = logDateFormatter.format(rundate).replace(".0",""); //Log DATE
                // Gives names like LOGPATH + "PIData-yyyyMMdd_HHmm_1.csv", one series per
                // constructor run.
                logfilePrefix = LOGPATH + "PIData-" + rundateS + "_";
                logfileName = logfilePrefix + filepart + ".csv";
                logFile = new File(logfileName);
                // Opened in append mode, so a second run started within the same minute adds to
                // the same part file.
                fileWriter = new FileWriter( logfileName , true);
                bw = new BufferedWriter(fileWriter);
            }
        } catch (NumberFormatException | IOException e) {
            log.error("***** Error HU 2630 numberformat:");
            log.error(e);
        }
    }

    /**
     * The property is given in KiB and multiplied by 1024, e.g. "50" gives 51200 bytes; a
     * non-numeric value throws NumberFormatException, which the constructor catches and logs.
     */
    private Integer getMaxLogSize() throws NumberFormatException {
                String  maxfilesizeS = RMDPropertiesManager.getValue(1, "SPECIALLOGMAXSIZE");   
                log.info("***** HU 2630 - maxfilesizeS: " + maxfilesizeS);
                Integer MAXLOGSIZE = 1024*Integer.parseInt(maxfilesizeS);
        return MAXLOGSIZE;
    }
    
    /**
     * Aqui se extraen los datos. las detenciones y corrimientos. Las detenciones cerradas están en: rDataMap & hDataMap
     * @param startTimestamp
     * @param endTimestamp
     * @throws SQLException
     * @throws NoMappingException 
     */
    @Override
    public void extractData( Date startTimestamp, Date endTimestamp) throws SQLException,
            NoMappingException
    {
        
        // All three maps are emptied first so each call starts from a clean state and results from
        // a previous window are not mixed in.
        sDataMap.clear();
        rDataMap.clear();
        hDataMap.clear();
        
        //restar meses al inicio y sumar dias al fin de la query de la parada
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTimestamp);
        // The query window is widened (e.g. by 1 month before and 4 days after with the defaults)
        // so a stop that began before the requested window, or ended after it, still has both its
        // STOP and RUN rows; finalFilter later acts only on stops that overlap the original
        // window.
        calendar.add(Calendar.MONTH, -STARTTIME_THRESHOLD);
        Date start = calendar.getTime();
        calendar.setTime(endTimestamp);
        calendar.add(Calendar.DAY_OF_YEAR, ENDTIME_THRESHOLD);
        Date end = calendar.getTime();

        // The finally block closes the log writer even when the query or parsing throws.
        try {
            loadSDataMap( start, end);
        } finally {
            if (!"".equals(LOGPATH) && bw != null) {
                try {
                    bw.close();
                    fileWriter.close();
                } catch (IOException ex) {
                    log.error(ex);
                }
            }
        }
        // Pairing uses the original window, not the widened one, for the open-stop check at the
        // end of each tag's list.
        loadRDataMap( startTimestamp, endTimestamp);
        // Grouping runs before finalFilter so merged stops are judged by their merged span rather
        // than by their pieces.
        groupRDataMap();
        finalFilter(startTimestamp, endTimestamp);

        Date closeDate = Calendar.getInstance( TimeZoneFactory.getTimeZone()).getTime();
        cerrarDetencionesAbiertas(closeDate);
        
        //Ultimo paso: si se configura RUN_EVENT2, autoclasificar intersecciones de tags.
        String RUN_EVENT2Str = StopPropertiesManager.getValue( 1, "RUN_EVENT2" );
        // The secondary step runs only when RUN_EVENT2 is set and non-empty; it is given this
        // extractor's rDataMap, so it works on the stops built above.
        if ( RUN_EVENT2Str != null && (!RUN_EVENT2Str.equals("")) ) {
            log.debug("Iniciando autoclasificacion por interseccion de tags");
            PIStopSecondaryExtractor intersector = new PIStopSecondaryExtractor(source, subsystems, filters, fieldSource, rDataMap);
            intersector.extractData(startTimestamp, endTimestamp);
            intersector.autocompletar();
        }
        

    }

    /**
     * Formats the window, runs the query and feeds only changed rows to loadSourceData; it depends
     * on the ORDER BY tag, time from buildQuery, because change detection compares each row only
     * with the row before it.
     */
    public void loadSDataMap(Date startTimestamp, Date endTimestamp) throws SQLException,  NoMappingException {
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0","");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0","");
        
        // iniciar la consulta
        String SELECT_STATEMENT = buildQuery(start,end);
        log.debug("QUERY [" + SELECT_STATEMENT +"]" );
        query.initQuery(SELECT_STATEMENT); 
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT); 
        // The empty tag and Integer.MAX_VALUE act as a "no previous row" marker, so the first row
        // counts as a change.
        String tag = ""; int value = Integer.MAX_VALUE;
        int newvalue = 0;
        // carga de datos, ordenando por Tag y Fecha para realizar calculos de bordes
        // con iteracion n-1, basta.
        Date now = Calendar.getInstance( TimeZoneFactory.getTimeZone()).getTime();
        // A UTC formatter is used to turn the converted time string back into a Date for the age
        // check below.
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfUTC.setTimeZone(tzUTC);
        // previous -> current: solo se cargan los cambios de tag o de valor
        while ( resultSet.next() ){
            String newtag = resultSet.getString( "tag" );
            String strValue = resultSet.getString("value");
            newvalue = 0;
            try {
                        // Non-integer values fall back to a double parse and are truncated, so
                        // "3.0" gives 3 and "2.7" gives 2; text that is not a number throws out of
                        // the loop.
                        newvalue = Integer.parseInt(strValue);
                    } catch( NumberFormatException ex ) {
                        Double dobValue = Double.parseDouble(strValue);
                        newvalue = dobValue.intValue();
                    }
            if ((!tag.equals(newtag)) || (value != newvalue)) {
                // substring(0,19) keeps the "yyyy-MM-dd HH:mm:ss" part and throws if the string is
                // shorter; the result is passed through PITimeZoneConverter with the UTC pattern.
                String strTime =PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("time").substring(0,19), sdfUTC.toPattern());
                Date time = null;
                try {
                    time = sdfUTC.parse(strTime);
                } catch (ParseException ex) {
                    Logger.getLogger(PIStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Only rows older than minValueGrouped (measured to now) are loaded, so very
                // recent changes are held back and picked up by a later run.
                Long diff = ARMDStop.getRealDuration( time, now); 
                if( diff.longValue() > this.minValueGrouped) {
                    loadSourceData( resultSet );
                } 
            } 
            // The previous tag and value are updated for every row, including skipped ones, so
            // each row is always compared with the row just before it.
            tag = newtag;
            value = newvalue;
            }
    }

    /**
     * to fill map
     * @param resultSet 
     */
    @Override
    public void loadSourceData( ResultSet resultSet) throws SQLException
    {
        //obtener data desde resultset
        String tag = resultSet.getString( "tag" );
        // strTime is used only for the CSV log line; the stored event takes its time from
        // getTimestamp("time") below, without the converter.
        String strTime =PITimeZoneConverter.getPiDateConvertedToServer(resultSet.getString("time").substring(0,19),  DATETIME_FORMATTER.toPattern());
        String strValue = resultSet.getString("value");
        int value = 0;
        try {
            value = Integer.parseInt(strValue);
        } catch( NumberFormatException ex ) {
            Double dobValue = Double.parseDouble(strValue);
            value = dobValue.intValue();
        }
        Date time = null;
        time = resultSet.getTimestamp( "time" );
        // Each loaded row becomes one event holding tag, time and integer value; the value parsing
        // mirrors loadSDataMap.
        IEventData IStopData = new PIStopData( tag, time, value );
        
        //agrego
        List<IEventData> list = sDataMap.get( tag );
        // A list is created on the first row of each tag.
        if (list == null ) {
            list = new ArrayList<>();
            sDataMap.put( tag, list );
        } 
        // -------------------------------- logs temporales
        if (!"".equals(LOGPATH)) {
            // Each row is written as "tag,time,value" and flushed right away so that Files.size
            // below sees the bytes just written.
            if (logFile!=null && bw != null) {
                try {
                    String signal = tag + "," + strTime + "," + value + "\n";
                    bw.append(signal);
                    bw.flush();
                    long filesize = Files.size(Paths.get(logFile.getAbsolutePath()));
                    // When a write pushes the file past MAXLOGSIZE (e.g. past 10240 bytes), the
                    // writer is closed and the next part "_2.csv" is opened; a part can therefore
                    // exceed the limit by one row.
                    if (filesize > MAXLOGSIZE) {
                        // Closing the BufferedWriter also closes the FileWriter it wraps.
                        bw.close();
                        filepart++;
                        logfileName = logfilePrefix + filepart + ".csv";
                        logFile = new File(logfileName);
                        fileWriter = new FileWriter(logfileName, true);
                        bw = new BufferedWriter(fileWriter);
                    }
                } catch (IOException ex) {
                    log.error(ex);
                }
            }
        }

        // The event is stored even if the log write failed, because the IOException is caught
        // above.
        list.add( IStopData );
    }
    
    /**
     * PARADA necesita solo SELECT, FIELDS [valor, fecha etc], TAG FILTER, para consultar data, ninguna otra cosa.
     * @param start
     * @param end
     * @return
     * @throws NoMappingException 
     */    
    @Override
    public String buildQuery( String start, String end ) throws NoMappingException
    {
        // The window bounds go through PITimeZoneConverter before they are placed in the SQL text.
        start = PITimeZoneConverter.getPiDateConvertedToServer( start, DATETIME_FORMATTER.toPattern() );
        end = PITimeZoneConverter.getPiDateConvertedToServer(end, DATETIME_FORMATTER.toPattern());
        
        //get parametros para completar en SELECT_STATEMENT
        String FIELDS = JDBCQueryBuilder.getStatementSelect( properties);
        String TAG_FILTER = JDBCQueryBuilder.getStatementWhereTag(properties, subsystems);
        String TIME_FILTER = this.getStatementWhereTime( start, end );
        // Tag then ascending time is the order that both the change detection in loadSDataMap and
        // the pairwise walk in loadRDataMap rely on.
        String FIELDS_TO_SORT = "tag, time ASC" ;
        
        String strValue = StopPropertiesManager.getValue(1, "FIELD_VALOR" );
        // The configured code arrays are turned into the text used after IN.
        String STOP_EVENTStr = JDBCQueryBuilder.getRunEventStr( STOP_EVENT);
        String RUN_EVENTStr = JDBCQueryBuilder.getRunEventStr( RUN_EVENT);
                        
        // Produces SELECT fields FROM schema..table WHERE (valor IN stops OR valor IN runs) AND
        // time filter AND tag filter ORDER BY tag, time ASC; every part is spliced into the string
        // as text.
        String strQuery = "SELECT " + FIELDS
                            + " FROM " + SCHEMA_NAME + ".." + TABLE_NAME
                            + " WHERE ("+strValue+" IN "+STOP_EVENTStr+""
                            + " OR "+strValue+" IN "+RUN_EVENTStr+")"
                            + " AND "
                            + TIME_FILTER
                            + " AND "
                            + TAG_FILTER 
                            + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;
    }

    /**
     * A half-open interval: rows at exactly start are included and rows at exactly end are
     * excluded, so back-to-back windows do not return the same row twice.
     */
    private String getStatementWhereTime(String start, String end) {
        String time =StopPropertiesManager.getValue(1, "FIELD_FECHA" );
        String strStmt = time + " >= '" + start + "' AND " + time + " < '" + end +"'" ;
        return strStmt;
    }
    
    /**
     * Turns each tag's ordered events into stops by looking at consecutive pairs, tracking in
     * firstSTOP the earliest STOP of a run of STOPs so that repeated STOP rows collapse into one
     * stop.
     */
    protected void loadRDataMap( Date startTimeStamp, Date endTimeStamp ) {
        //para obtener data completa para convertir en IRMDStop  
        
        Set<Map.Entry<String, List<IEventData>>> entrySet = sDataMap.entrySet();
        Iterator<Map.Entry<String, List<IEventData>>> mapIterator = entrySet.iterator();
        
        while ( mapIterator.hasNext()) {
            List<IEventData> piDataList = mapIterator.next().getValue();
            // Lists with fewer than two events are skipped entirely, including the open-stop
            // check, so a tag with a single STOP row produces nothing.
            if (piDataList.size()>=2) {
                // Se recorre la lista buscando cambios de parada a marcha;
                // paradas consecutivas se empalman desde la primera.
            
                Iterator<IEventData> piDataIterator = piDataList.listIterator();
                IEventData previous = piDataIterator.next();
                IEventData current = null;
                IEventData firstSTOP = null;
            
                while(piDataIterator.hasNext()) {
                    current = piDataIterator.next();

                    // Example: S at 10:00, S at 10:05, R at 10:20 sets firstSTOP to the 10:00
                    // event on the second pair, and the third pair closes one stop spanning 10:00
                    // to 10:20. Other pairs, such as RUN to RUN, leave firstSTOP as it is.
                    if( switchSTOPtoRUN( previous, current)) {
                        IEventData start = firstSTOP == null ? previous : firstSTOP;
                        // The gate is open when the stop lasts at least minValueFilter and at
                        // least 1000.
                        boolean gate = ( !isFilteredDetention( start, current));
                        if( gate ) {
                            //corresponde un stop completo
                            IRMDStop rData = this.generarRData(  start, current );
                            this.agregarRData( rData );
                            firstSTOP = null;
                        } else if ( DNCActive ) {
                            //filtrar detencion de corridas
                            if( isFilteredDuration( start, current) ) {
                                IRMDStop hData = this.generarRData( start, current );
                                //se declara que ya esta validado para que extraiga solo los TONs.
                                hData.setValidada(true); 
                                hData.setRegistrada(true);
                                hData.setTupleType(TupleType.DAC);
                                this.agregarHData( hData );
                                firstSTOP = null;
                            }
                        }
                        // firstSTOP is reset after every STOP-to-RUN change, whichever branch was
                        // taken, so the next stop starts from its own first STOP.
                        firstSTOP = null;
                    } else if ( keptInSTOP( previous, current) ) {
                        //mantiene detencion abierta
                        firstSTOP = firstSTOP == null ? previous : firstSTOP;
                    }
                    
                    //avanzar al siguiente
                    previous = current;
                }           

                // only if stopped, to avoid corrimientos
                //revisar solamente el ultimo de la lista..
                if( ( current != null) && ( current.isSTOP( STOP_EVENT)) && (current.getFecha().before( endTimeStamp)) )
                { 
                    // A tag whose last event is a STOP before the requested end is treated as
                    // still stopped; the start is the first STOP of the trailing run.
                    log.debug( "Posible Detencion Abierta encontrada: " + current.getCodigoEquipo() + current.getFecha() );
                    IEventData start = firstSTOP == null ? current : firstSTOP;
                    // gap (start to window end) decides whether the stop is long enough, and
                    // ignoreGap (start to now) decides whether it is old enough to be reported at
                    // all.
                    Long gap = ARMDStop.getRealDuration( start.getFecha(), endTimeStamp);
                    Calendar calenNow = Calendar.getInstance();
                    Date now = calenNow.getTime();
                    Long ignoreGap = ARMDStop.getRealDuration( start.getFecha(), now);
                    // Open stops younger than minValueIgnore relative to now are only logged, not
                    // stored.
                    if( ignoreGap.longValue() >= this.minValueIgnore )
                    {   if (gap.longValue() >= minValueFilter) {
                            // Long enough open stops go to rDataMap with no end date; shorter ones
                            // become DAC records in hDataMap only when DNCActive is set.
                            IRMDStop rData = this.generarRData( start);
                            this.agregarRData( rData );
                        } else {
                            //filtrar corridas
                            if( DNCActive ) {
                                //se declara que ya esta validado para que extraiga solo los TONs.
                                IRMDStop hData = this.generarRData( start);
                                hData.setValidada(true);
                                hData.setTupleType(TupleType.DAC);
                                this.agregarHData( hData );
                            }
                        }
                    }
                    else
                    {
                        log.debug("Current: " + current.getFecha() +" -- Now: "+now);
                    }
                }
            }
            // Each list is cleared after use and the map afterwards, so sDataMap is empty once
            // this returns and must be reloaded before pairing again.
            piDataList.clear();            
        }
        sDataMap.clear();        
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> rDataMap)
    {
        // Replaces the map reference, so later steps read and change the caller's map directly.
        this.rDataMap = rDataMap;
    }
    
    @Override
    public int getSourceCode() {
        // Matches the source number 1 used in every property lookup in this class.
        return 1;
    }
    
    /**
     * Stops are grouped by the translated equipment code, not the raw tag, so tags that translate
     * to the same code share one list.
     */
    private void agregarRData( IRMDStop rData) {
        String codigoEquipo = rData.getCodigoEquipo();
        List<IRMDStop> rDataList = rDataMap.get( codigoEquipo);
        if( rDataList == null) {
            rDataList = new ArrayList<>();
            rDataMap.put( codigoEquipo, rDataList);
        }
        rDataList.add( rData);
    }

    private void agregarHData( IRMDStop hData) {
        // The DAC tuple type flag from the persisted preferences decides whether the record is
        // kept; when it is off the record is dropped.
        RMDPersistent preferences = RMDDataManager.getInstance().getData();
        Map<String, Boolean> mapTupleType =  preferences.getMapTupleType();    

        //solo agregar a la lista del mapa si esta configurado para exportar DAC.
        if(mapTupleType.get(TupleType.DAC.getName())){
            String codigoEquipo = hData.getCodigoEquipo();
            List<IRMDStop> hDataList = hDataMap.get( codigoEquipo);
            if( hDataList == null) {
                hDataList = new ArrayList<>();
                hDataMap.put( codigoEquipo, hDataList);
            }
            hDataList.add( hData);
        }
    }

    /**
     * Builds an open stop: start from the event, end set to null, marked open, with the code
     * translated from the event's tag.
     */
    private IRMDStop generarRData(IEventData current) {
            Date fechaInicioParada = current.getFecha();
            String codigoEquipo = CodeMapping.findAndTranslateStopCode( subsystems, current.getCodigoEquipo(), 1,0 );
            IRMDStop rData = StopModeManager.create( codigoEquipo);
            rData.setFechaInicioDetencion( fechaInicioParada);
            rData.generarCodigoDetencion(); 
            rData.setFechaTerminoDetencion(null);
            rData.setAbierta(true);
            log.debug(">>Detencion abierta generada: " + rData.getCodigoDetencion());
        return rData;
    }
                    
    /**
     * Builds a closed stop from the first STOP event to the RUN event, with duration from
     * ARMDStop.getRealDuration; the TAGTIPO override is looked up by the raw tag, e.g. property
     * "TAGTIPO.<tag>", and a missing or empty value keeps the default type.
     */
    private IRMDStop generarRData(IEventData previous, IEventData current) {
            String tag = previous.getCodigoEquipo();
            Date fechaInicioParada = previous.getFecha();
            Date fechaTerminoParada = current.getFecha();
            Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);  
            String codigoEquipo = CodeMapping.findAndTranslateStopCode( subsystems, tag, 1,0 );
            IRMDStop rData = StopModeManager.create( fechaInicioParada, fechaTerminoParada, duracion, codigoEquipo);
            rData.generarCodigoDetencion();
            
            // default al original. Pero se pueden asignar tipos especiales por TAG.
            String tipoProperty = TAGTIPO + "." + tag;
            String tipo = StopPropertiesManager.getValue(1, tipoProperty );
            if ( ( tipo != null ) && (!"".equals(tipo)) )
            {
                rData.setTipoDetencion(tipo);
            }
        
        return rData;
    }

    private boolean isOnRange(Date startTimeStamp, Date endTimeStamp, IEventData previousStopData, IEventData currentStopData) {
        return  previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(startTimeStamp) ||
                previousStopData.getFecha().after(startTimeStamp) && currentStopData.getFecha().before(endTimeStamp) ||
                previousStopData.getFecha().before(endTimeStamp) && currentStopData.getFecha().after(endTimeStamp) ||
                previousStopData.getFecha().before(startTimeStamp) && currentStopData.getFecha().after(endTimeStamp);
    }

    /**
     * Open stops are measured up to the end of the current shift; the comparisons are strict, so a
     * stop starting exactly at startTimeStamp and ending inside the window does not count as in
     * range.
     */
    private boolean isOnRange(Date startTimeStamp, Date endTimeStamp, IRMDStop stop) {
        Date fechaInicio = stop.getFechaInicioDetencion();
        Date fechaFin = ShiftUtilities.getCurrentShiftEnd();
        if(stop.getFechaTerminoDetencion()!=null){
            fechaFin = stop.getFechaTerminoDetencion();
        }
        return  fechaInicio.before(startTimeStamp) && fechaFin.after(startTimeStamp) ||
                fechaInicio.after(startTimeStamp) && fechaFin.before(endTimeStamp) ||
                fechaInicio.before(endTimeStamp) && fechaFin.after(endTimeStamp) ||
                fechaInicio.before(startTimeStamp) && fechaFin.after(endTimeStamp);
    }

    private boolean isFilteredRun(IEventData previous, IEventData next) {
        Date fechaInicioParada = previous.getFecha();
        Date fechaTerminoParada = next.getFecha();
        double duracion = fechaTerminoParada.getTime() - fechaInicioParada.getTime();
        return duracion < minValueGrouped;
    }

    /**
     * Filtered means shorter than minValueFilter or under 1000; e.g. with minValueFilter 60000 a
     * 30000 stop is filtered.
     */
    private boolean isFilteredDetention(IEventData previousStopData, IEventData currentStopData) {
        Date fechaInicioParada = previousStopData.getFecha();
        Date fechaTerminoParada = currentStopData.getFecha();
        Long duracion = ARMDStop.getRealDuration( fechaInicioParada, fechaTerminoParada );
        return duracion<minValueFilter || duracion<1*1000; //miliseconds
    }
        
    /**
     * True only when the stop is longer than both minValueIgnore and 1000; e.g. with
     * minValueIgnore 10000, a 30000 stop passes and a 5000 stop does not.
     */
    private boolean isFilteredDuration(IEventData previousStopData, IEventData currentStopData) {
        Date fechaInicioParada = previousStopData.getFecha();
        Date fechaTerminoParada = currentStopData.getFecha();
        Long duracion = ARMDStop.getRealDuration(fechaInicioParada, fechaTerminoParada);
        return  duracion>minValueIgnore && duracion>1*1000; //miliseconds
    }

    /**
     * Only a STOP followed directly by a RUN closes a stop; the configured code arrays decide
     * which values count.
     */
    private boolean switchSTOPtoRUN(IEventData previousStopData, IEventData currentStopData) {
        return  previousStopData.isSTOP( STOP_EVENT) && currentStopData.isRUN( RUN_EVENT);
    }

    /**
     * STOP followed by STOP keeps the current stop open so that firstSTOP can extend it.
     */
    private boolean keptInSTOP(IEventData previousStopData, IEventData currentStopData) {
        return previousStopData.isSTOP( STOP_EVENT) && currentStopData.isSTOP( STOP_EVENT);
    }

    /**
     * Merges stops in each equipment list whose separating run is shorter than minValueGrouped;
     * nothing happens when minValueGrouped is 0 or less.
     */
    private void groupRDataMap() {

        if( minValueGrouped > 0)
        {
            List<IRMDStop> stopsToRemove = new ArrayList<>();
            
            Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
            Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
            while( mapIterator.hasNext() ) {
                Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
                List<IRMDStop> list = entry.getValue();

                if( list != null && !list.isEmpty() ) {
                    Iterator<IRMDStop> it = list.listIterator();

                    IRMDStop previous = it.next();
                    
                    boolean isgrouping = false;
                    IRMDStop firstGrouped = previous;
                    while( it.hasNext() ) {
                        IRMDStop next = it.next();
    
                        // The run between two stops is the time from the previous stop's end to
                        // the next stop's start.
                        Date startRUN = previous.getFechaTerminoDetencion();
                        Date endRUN = next.getFechaInicioDetencion();
                        Long run = ARMDStop.getRealDuration( startRUN, endRUN);
                        // Example with minValueGrouped of 5 minutes: stops 10:00-10:10 and
                        // 10:12-10:20 have a 2-minute run, so the first is extended to 10:20, its
                        // duration recomputed and the second removed.
                        if ( run.longValue() < minValueGrouped ) {   
                            firstGrouped = !isgrouping ? previous : firstGrouped;
    
                            // When the next stop is closed, the first stop of the group absorbs
                            // its end and the next is removed.
                            if(next.getFechaTerminoDetencion()!=null) {
                                //Mezcla ALGO CORRIENDO dentro de una detencion agrupada, entre medio de otra detencion agrupada hay Stop finished
                                IRMDStop stopToChange = isgrouping ? firstGrouped : previous;
                                stopToChange.setFechaTerminoDetencion(next.getFechaTerminoDetencion());
                                Long duracion = ARMDStop.getRealDuration( stopToChange.getFechaInicioDetencion(), stopToChange.getFechaTerminoDetencion());
                                stopToChange.setDuracionDetencion(duracion);
                                stopsToRemove.add(next);
                            } else {
                                //Mezcla ALGO PARADO dentro de una detencion agrupada, entre medio de otra detencion agrupada hay Stop no finished
                                IRMDStop stopOr = isgrouping ? firstGrouped : previous;
                                next.setFechaInicioDetencion(stopOr.getFechaInicioDetencion());
                                next.setCodigoDetencion(stopOr.getCodigoDetencion());
                                stopsToRemove.add(stopOr);
                            }
                            isgrouping = true;                            
                            // previous moves to next even when next will be removed; next's end
                            // equals the group's end in the closed case, so the following gap is
                            // still measured from the right time.
                            previous = next;
                        } else {    
                            isgrouping = false;
                            firstGrouped = null;
                            previous = next;
                        }
                    }
                    // Removal waits until the list has been walked, since removing during the
                    // ListIterator pass would break the iteration; the shared removal list is
                    // emptied for the next equipment.
                    if(!stopsToRemove.isEmpty()){
                        list.removeAll(stopsToRemove);
                        stopsToRemove.clear();
                    }
                }
            }
        }
        
    }

    /**
     * Acts only on stops overlapping the requested window; stops outside it stay in rDataMap
     * unchanged.
     */
    private void finalFilter(Date startTimeStamp, Date endTimeStamp) {
        RMDPersistent preferences = RMDDataManager.getInstance().getData();
        Map<String, Boolean> mapTupleType =  preferences.getMapTupleType();    

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = rDataMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> mapIterator = entrySet.iterator();
        while( mapIterator.hasNext() ) {
            Map.Entry<String, List<IRMDStop>> entry = mapIterator.next();
            List<IRMDStop> list = entry.getValue();
            List<IRMDStop> dncList = new ArrayList<>();

            for ( int i = 0 ; i<list.size() ; i++) {
            // borrar muertos y marcar corridas
                if ( isOnRange(startTimeStamp, endTimeStamp, list.get(i)) ) {
                    // Stops that isIgnored reports are removed outright; the others are checked
                    // against the final duration filter.
                    if ( !isIgnored(list.get(i)) ) {
                        // las detenciones filtradas se pasan a DAC si esta activo
                        if( isFinalFilteredDetention(list.get(i)) && DNCActive ) {
                            if(mapTupleType.get(TupleType.DAC.getName())) {
                                IRMDStop dncStop = list.get(i);
                                dncStop.setTupleType(TupleType.DAC);
                                dncStop.setValidada(true);
                                dncStop.setRegistrada(true);
                                dncList.add(dncStop);
                            }
                            // Decrementing i after remove(i) makes the loop revisit the index that
                            // the following element has shifted into.
                            list.remove(i); 
                            i--;
                        }
                    } else {
                        // no son validadas. Muertos
                        list.remove(i);
                        i--;
                    }
                }
            }
            // The collected DAC stops either become the equipment's hDataMap list or are appended
            // to an existing one.
            if(dncList.size()>0 && mapTupleType.get(TupleType.DAC.getName())){
                List<IRMDStop> hDataList = hDataMap.get( entry.getKey());
                if( hDataList == null) {
                    hDataMap.put( entry.getKey(), dncList);
                } else {
                    hDataList.addAll( dncList);
                }
            }
        }
    }

    @Override
    public IRMDStop loadSourceDataToExport(ResultSet resultSet) throws SQLException {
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
