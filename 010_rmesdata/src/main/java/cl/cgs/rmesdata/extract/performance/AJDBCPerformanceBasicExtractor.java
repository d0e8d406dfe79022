/*
 * Provides the shared JDBC flow for reading performance records, either for a time window or for
 * export up to a shift close time. The constructor reads table and column names from
 * PerformancePropertiesManager under the subclass's getSourceCode(), opens a JDBCQuery on the
 * source connection, and turns filter settings into threshold values. extractData formats the
 * window, runs the subclass's buildQuery and hands each row to loadSourceData. extractDataToExport
 * runs two queries in order: the first finds the latest end time, which fixes the close date, and
 * the second is built from that date, keeping only rows that are exportable.
 */
package cl.cgs.rmesdata.extract.performance;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.FilterManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AJDBCPerformanceBasicExtractor implements IPerformanceExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCPerformanceBasicExtractor.class);

    /**
     * Each of these names is resolved once in the constructor and stays fixed for the life of the
     * instance.
     */
    protected final String SCHEMA_NAME;
    protected final String TABLE_NAME;
    protected final String FIELD_FECHA_INICIO;
    protected final String FIELD_FECHA_TERMINO;
    protected final String FIELD_CODIGO_EQUIPO;
    protected final String FIELD_RENDIMIENTO;
    protected final String FIELD_MOTIVO;
    protected final String FIELD_MODO;
    protected final String FIELD_CAUSA;
    protected final String FIELD_COMENTARIO;
    protected final String FIELD_VALIDAR;
    protected final String FIELD_IMPACTO;
    protected final String FIELD_ACTIVA;

    /**
     * The formatter's output is 10 date characters, a space and 8 time characters, which makes 19.
     */
    protected final int DATETIME_LENGTH = 19;
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected ISource source;
    
    protected List<RMDSubsystem> subsystems;

    protected PerformancePropertiesManager properties;
    protected JDBCQuery query;

    protected List<IRMDPerformance> performancesToExport;
    
    protected Date endStartTime;
    protected String tagListString;

    /**
     * Keyed by a string that loadSourceData chooses. The map is cleared at the start of every
     * extractData call.
     */
    protected Map<String, List<IRMDPerformance>> rDataMap;

    /**
     * Holds filter values by setting name. getFilters returns null for a name that is absent.
     */
    protected Map<String, Double> filters;
    /**
     * These thresholds keep their 0.0 defaults when the filter map is empty. Otherwise the
     * constructor derives each one from a value setting and its unit setting.
     */
    protected Double minValueFilter = 0.0;
    protected Double minValueGrouped = 0.0;
    protected Double minValueFilter2 = 0.0;

    protected Calendar calendar;

    /**
     * These are the minute and second applied to the close time in extractDataToExport, so the
     * close time always falls exactly on the hour.
     */
    protected Integer DEFAULT_DATE_MINS = 0;
    protected Integer DEFAULT_DATE_SECS = 0;

    public AJDBCPerformanceBasicExtractor(ISource source, List<RMDSubsystem> subsystems, Map<String, Double> filters) {

        // getSourceCode() runs here, before any subclass constructor body, so its implementation
        // must not depend on subclass instance fields.
        SCHEMA_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_SCHEMA_NAME");
        TABLE_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_TABLE_NAME");

        FIELD_FECHA_INICIO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_FECHA_INICIO");
        FIELD_FECHA_TERMINO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_FECHA_TERMINO");
        FIELD_CODIGO_EQUIPO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_CODIGO_EQUIPO");
        FIELD_RENDIMIENTO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_RENDIMIENTO");
        FIELD_MOTIVO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_MOTIVO");
        FIELD_MODO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_MODO");
        FIELD_CAUSA = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_CAUSA");
        FIELD_COMENTARIO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_COMENTARIO");
        FIELD_VALIDAR = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_VALIDAR");
        FIELD_IMPACTO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_IMPACTO");
        FIELD_ACTIVA = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_ACTIVA");

        this.source = source;
        this.subsystems = subsystems;
        this.properties = new PerformancePropertiesManager(getSourceCode());
        calendar = Calendar.getInstance();

        this.performancesToExport = new ArrayList<>();

        this.filters = filters;

        // Only a JDBC source gets a query and a result map. For any other source both stay null
        // and the only effect is a SEVERE log entry.
        if (source instanceof AJDBCSource) {

            AJDBCSource jdbcSource = (AJDBCSource) source;
            this.query = new JDBCQuery(jdbcSource.getConnection());
            this.rDataMap = new HashMap<>();

            // filters is dereferenced here, so it must not be null for a JDBC source. An empty map
            // leaves all three thresholds at 0.0.
            if (filters.size() > 0) {
                // Each threshold pairs a numeric setting with its unit setting. If either key is
                // missing, getFilters passes null to getMillsFromDouble.
                this.minValueFilter = FilterManager.getMillsFromDouble(getFilters("IntervalStopFilterTO"), getFilters("IntervalStopFilterUNIT"));
                this.minValueGrouped = FilterManager.getMillsFromDouble(getFilters("IntervalStopGroup"), getFilters("IntervalStopGroupUNIT"));
                this.minValueFilter2 = FilterManager.getMillsFromDouble(getFilters("IntervalStopFilter2TO"), getFilters("IntervalStopFilter2UNIT"));
            }

        } else {
            Logger.getLogger(AJDBCPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al APerformanceBasicExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }

    @Override
    public Map<String, List<IRMDPerformance>> getData() {
        // Returns the live map, which the next extractData call clears and refills.
        return rDataMap;
    }

    @Override
    public List<IRMDPerformance> getDataToExport() {
        // Returns the live list, which extractDataToExport clears and refills.
        return performancesToExport;
    }    
    
    @Override
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {

        this.rDataMap.clear();

        // Both bounds are passed to buildQuery as text in yyyy-MM-dd HH:mm:ss form, so the
        // subclass must embed them in SQL in that format.
        String start = DATETIME_FORMATTER.format(startTimestamp).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endTimestamp).replace(".0", "");
        String SELECT_STATEMENT = buildQuery(start, end);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        // Ejecuta la consulta.
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while (resultSet.next()) {
            loadSourceData(resultSet);
        }

    }
    
    public void extractDataToExport() throws SQLException, NoMappingException, FieldSourceException {

        // The list is emptied first so that a repeated export never carries records over from an
        // earlier run.
        this.performancesToExport.clear();

        String SELECT_MAX_CLOSE_DATE = buildQueryCloseDate();
        
        log.debug("QUERY [" + SELECT_MAX_CLOSE_DATE + "]");

        query.initQuery(SELECT_MAX_CLOSE_DATE);

        // Ejecuta la consulta.
        ResultSet resultSetCloseDate = query.executeQuery(SELECT_MAX_CLOSE_DATE);

        // Starts as null. If the first query returns no rows, calendar keeps the time it already
        // held, which is the construction time or the value from an earlier call.
        Date maxFechaTermino = null;
        
        // When there are several rows, the last one wins. The close-date query must return a
        // column labelled fecha_hora_termino.
        while(resultSetCloseDate.next()) {
            maxFechaTermino = resultSetCloseDate.getTimestamp("fecha_hora_termino");
            // The value is converted before use. A null result leaves calendar untouched.
            maxFechaTermino = PITimeZoneConverter.convertToReal(maxFechaTermino);           
            if (maxFechaTermino != null) {
                calendar.setTime(maxFechaTermino);
            }
            
        }
        
        int hourClose = ShiftUtilities.getCloseHour();
        
        // Keeps the day from calendar but moves the time to the shift close hour, exactly on the
        // hour. For example, an end time of 17:42:10 with a close hour of 8 becomes 08:00:00 on
        // that same day. Milliseconds are not reset, but the formatter drops them.
        calendar.set(Calendar.HOUR_OF_DAY, hourClose);
        calendar.set(Calendar.MINUTE, DEFAULT_DATE_MINS);
        calendar.set(Calendar.SECOND, DEFAULT_DATE_SECS);
        
        maxFechaTermino = calendar.getTime();
        
        String closeDate = DATETIME_FORMATTER.format(maxFechaTermino).replace(".0", "");
        
        // The formatted close date is the only input the export query receives.
        String SELECT_STATEMENT = buildQueryToExport(closeDate);
        
        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        // Ejecuta la consulta.
        ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

        while (resultSetToExport.next()) {
            // Every row is built into a record, but only records whose isExportableToRepo() is
            // true are kept.
            IRMDPerformance rData = loadSourceDataToExport(resultSetToExport);            
            if (rData.isExportableToRepo()) performancesToExport.add(rData);            
        }

    }    
    
    /**
     * A record with no end time never counts. Otherwise it counts when its duration is nonzero and
     * is either below 1000 or below minValueFilter2. With minValueFilter2 at 5000, durations of
     * 500 and 3000 count, while 0 and 7000 do not.
     */
    protected boolean isFinalFilteredDetention(IRMDPerformance current) {

        if (current.getFechaTermino() == null) {
            return false;
        } else {
            Long duracion = current.getDuracion();
            return ((1000 > duracion || duracion < minValueFilter2) && duracion != 0);
        }

    }

    protected final Double getFilters(String key) {
        return this.filters.get(key);
    }
    
    /**
     * Receives both bounds already formatted as text and must return the complete SELECT.
     */
    public abstract String buildQuery(String startDate, String endDate) throws NoMappingException;

    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;
    
    /**
     * Must return the column labelled fecha_hora_termino, which extractDataToExport reads by that
     * name.
     */
    public abstract String buildQueryCloseDate() throws NoMappingException;
 
    /**
     * Receives the close date formatted as yyyy-MM-dd HH:mm:ss and returns the SELECT for the
     * records to export.
     */
    public abstract String buildQueryToExport(String closeDate) throws NoMappingException;
     
    /**
     * Builds one record per row. The caller immediately calls isExportableToRepo on the result, so
     * this must not return null.
     */
    public abstract IRMDPerformance loadSourceDataToExport(ResultSet resultSet) throws SQLException;   
}
