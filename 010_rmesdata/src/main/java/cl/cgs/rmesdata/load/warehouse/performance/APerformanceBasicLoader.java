/*
 * Abstract base for loaders that write performance records, held as lists under string keys, to a
 * warehouse database. The constructor does three things: it reads table and column names from
 * configuration keyed by the subclass's source code, wraps the warehouse connection in a JDBCQuery
 * with auto-commit off, and keeps the data map. prepareData takes the SQL from the subclass's
 * buildQuery and prepares it on that query, and the subclass's loadData does the writing.
 */
package cl.cgs.rmesdata.load.warehouse.performance;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class APerformanceBasicLoader implements IPerformanceLoader{
    
    private final static PluginLogger log = PluginServices.getLogger(APerformanceBasicLoader.class);
    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * A value printed with DATETIME_FORMATTER has ten date characters, one space and eight time
     * characters, which gives 19.
     */
    protected final int DATETIME_LENGTH = 19;
    
    protected ISource source;
    protected PerformancePropertiesManager properties;
    protected JDBCQuery query;
    
    protected Map<String, List<IRMDPerformance>> rDataMap;
    
    
    
    /**
     * Each name here comes from a static lookup with getSourceCode(). These initializers run
     * before any subclass constructor body, so an override must return its code without reading
     * subclass instance fields.
     */
    protected final String SCHEMA_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_SCHEMA_NAME");
    protected final String TABLE_NAME = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_TABLE_NAME");
    protected final String FIELD_CODIGO_EQUIPO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_CODIGO_EQUIPO");
    protected final String FIELD_RENDIMIENTO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_RENDIMIENTO");
    protected final String FIELD_MOTIVO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_MOTIVO");
    protected final String FIELD_CAUSA = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_CAUSA");
    protected final String FIELD_COMENTARIO = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_COMENTARIO");
    
    protected final String FIELD_ID = PerformancePropertiesManager.getValue(getSourceCode(), "PERFORMANCE_FIELD_ID");
	
	// Tabla historica de rendimiento
    protected final String HISTORIC_TABLE_NAME = HistoricPerformancePropertiesManager.getValue (getSourceCode(), "HISTORIC_PERFORMANCE_TABLE_NAME");
    
    
    
    public APerformanceBasicLoader(ISource source, Map<String, List<IRMDPerformance>> rDataMap) {
        
        this.source = source;
        this.properties = new PerformancePropertiesManager(this.getSourceCode());
        
        // Only a WarehouseSource can supply a connection. With any other source the problem is
        // only logged, query and rDataMap stay null, and prepareData then has no query to prepare
        // on.
        if ( source instanceof WarehouseSource ){
            WarehouseSource warehouse = ( WarehouseSource ) source;
            this.query = new JDBCQuery( warehouse.getConnection() );
            try {
                // With auto-commit off, writes through this query stay uncommitted until the
                // connection commits. If switching it off fails, the exception is logged and
                // construction continues.
                this.query.setAutoCommit( false );
            }catch (SQLException ex) {
                Logger.getLogger(APerformanceBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.rDataMap = rDataMap;
        }else{
            Logger.getLogger(APerformanceBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicLoader debe ser WarehouseSource");
        }
    }   
    
    @Override
    public ISource getSource() {
        return this.source;
    }

    /**
     * Swaps only the stored reference; query keeps the connection of the source given to the
     * constructor.
     */
    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }
    
    @Override
    public Map<String, List<IRMDPerformance>> getData() {
        return this.rDataMap;
    }
    
    @Override
    public void prepareData()
    throws SQLException {

        // The SQL comes wholly from the subclass and is logged at debug level before preparation.
        String SELECT_STATEMENT = this.buildQuery();
        
        this.log.debug("QUERY [" + SELECT_STATEMENT + "]");
        
        this.query.initPreparedQuery( SELECT_STATEMENT );  
        
    }
    
    public abstract String buildQuery();

    @Override
    public abstract int[] loadData() throws SQLException, RMESMinFieldsException;
    
    
}
