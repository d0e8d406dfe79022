/*
 * Base for JDBC extractors of historic performance records. The constructor opens a JDBCQuery on
 * the source's connection. extractData then checks the field configuration, gets the SELECT text
 * from the subclass through buildQuery, runs it and hands each row to loadSourceData. Schema,
 * table and column names come from HistoricPerformancePropertiesManager, keyed by the subclass's
 * getSourceCode, so one base serves several sources. The result list lives across calls and is
 * emptied at the start of each extraction, so getData shows only the latest run.
 */
package cl.cgs.rmesdata.extract.performance.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.performance.AJDBCPerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acceso y obtención de información de registro histórico de rendimiento
 */
public abstract class AJDBCHistoricPerformanceBasicExtractor implements IHistoricPerformanceExtractor
{
    private static final PluginLogger log = PluginServices.getLogger(AJDBCHistoricPerformanceBasicExtractor.class);
    
    /**
     * All of these names are read while the object is being built, through getSourceCode. That
     * call runs before any subclass field initializer or constructor body, so the subclass's
     * getSourceCode must return its code without relying on its own instance fields.
     */
    protected final String SCHEMA_NAME = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_SCHEMA_NAME" );
    protected final String TABLE_NAME = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_TABLE_NAME" );
    protected final String FIELD_FECHA_INICIO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_FECHA_INICIO" );
    protected final String FIELD_FECHA_TERMINO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_FECHA_TERMINO" );
    protected final String FIELD_DURACION = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_DURACION" );
    protected final String FIELD_CODIGO_EQUIPO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_CODIGO_EQUIPO" );
    protected final String FIELD_MODO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_MODO" );
    protected final String FIELD_CAUSA = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_CAUSA" );
    protected final String FIELD_IMPACTO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_IMPACTO" );
    protected final String FIELD_RENDIMIENTO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_RENDIMIENTO" );
    protected final String FIELD_USUARIO_ULTIMA_MOD = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_USUARIO_ULTIMA_MOD" );
    protected final String FIELD_FECHA_ULTIMA_MOD = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_FECHA_ULTIMA_MOD" );
    protected final String FIELD_COMENTARIO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_COMENTARIO" );
    protected final String FIELD_VALIDAR = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_VALIDAR" );
    protected final String FIELD_ACTIVA = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_ACTIVA" );
    protected final String FIELD_ID_RENDIMIENTO = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_ID_RENDIMIENTO" );
    
    protected final String FIELD_ID = HistoricPerformancePropertiesManager.getValue( this.getSourceCode() , "HISTORIC_PERFORMANCE_FIELD_ID" );
    
    /**
     * Second-precision pattern with no fractional part, available to subclasses for turning
     * date-time values into text and back.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Matches the length of text from DATETIME_FORMATTER: 4 year digits plus 2 each for month,
     * day, hour, minute and second make 14, and the 5 separators bring it to 19.
     */
    protected final int DATETIME_LENGTH = 19;
    
    protected ISource source;
    protected List<RMDSubsystem> subsystems;
    protected FieldSource fieldSource;
    /**
     * Per-source properties manager, built from the same getSourceCode value that keyed the static
     * lookups above.
     */
    protected HistoricPerformancePropertiesManager properties;
    protected JDBCQuery query;
    protected List<IRMDHistoricPerformance> rDataList;
    /**
     * Calendar.getInstance gives the current time in the default time zone and locale, taken when
     * the extractor is built.
     */
    protected Calendar calendar;

    /**
     * Keeps the source and field configuration. Only for an AJDBCSource does it create the
     * JDBCQuery on that source's connection and the empty result list.
     */
    public AJDBCHistoricPerformanceBasicExtractor(ISource source, FieldSource fieldSource) 
    {
        this.source = source;
        this.fieldSource = fieldSource;
        properties = new HistoricPerformancePropertiesManager(this.getSourceCode());
        calendar = Calendar.getInstance();
        
        if(source instanceof AJDBCSource){
            AJDBCSource jdbcSource = (AJDBCSource) source;
            query = new JDBCQuery(jdbcSource.getConnection());
            rDataList = new ArrayList<>();
        }else{
            Logger.getLogger(AJDBCPerformanceBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }
    
    /**
     * Replacing the source does not rebuild query, which keeps using the connection of the source
     * given to the constructor.
     */
    @Override
    public final void setSource( ISource source )
    {
        this.source = source;
    }

    /**
     * Returns the live list, not a copy. The next extractData clears it in place, so callers that
     * keep results must copy them first.
     */
    @Override
    public List<IRMDHistoricPerformance> getData() 
    {
        return rDataList;
    }
    
    /**
     * The given list becomes the one extractData clears, so the caller's own list is emptied on
     * the next extraction.
     */
    @Override
    public void setData(List<IRMDHistoricPerformance> historicSList) {
        this.rDataList = historicSList;
    }

    @Override
    public void extractData(int perfId) throws SQLException, NoMappingException, FieldSourceException 
    {
        // revisar si los campos obligatorios de la fuente existen y si están configurados
        if (!(fieldSource == null) && fieldSource.isWrong()){
            // Validation happens only when a field configuration was given; a null fieldSource
            // skips it and goes straight to the query.
            throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
        }
        
        // Clearing before the query means a failed query or row load leaves the list empty or
        // partly loaded, never holding the previous run.
        rDataList.clear();
        // The subclass turns perfId into SQL text, and the same string goes first to initQuery and
        // then to executeQuery.
        String SELECT_STATEMENT = buildQuery(perfId);
        log.debug("QUERY ["+SELECT_STATEMENT+"]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        // The base adds nothing itself: each row goes to loadSourceData, so any entries in
        // rDataList come from the subclass.
        while(resultSet.next()){
            loadSourceData(resultSet);
        }
    }
    
    /**
     * Subclass hooks: buildQuery must return complete SELECT text for one perfId. loadSourceData
     * should read only the cursor's current row, since extractData advances it.
     */
    public abstract String buildQuery(int perfId) throws NoMappingException;
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;
}
