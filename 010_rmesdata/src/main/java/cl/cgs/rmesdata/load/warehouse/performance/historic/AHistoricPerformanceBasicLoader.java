/*
 * Abstract base for loaders that write historic performance records, held in one flat list, to a
 * warehouse database. The constructor reads table and column names from the historic configuration
 * keyed by the subclass's source code. It also opens a JDBCQuery on the warehouse connection with
 * auto-commit off and stores the list. prepareData prepares the SQL built by the subclass's
 * buildQuery on that query, and the subclass's loadData performs the write.
 */
package cl.cgs.rmesdata.load.warehouse.performance.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AHistoricPerformanceBasicLoader implements IHistoricPerformanceLoader{
    
    private final static PluginLogger log = PluginServices.getLogger(AHistoricPerformanceBasicLoader.class);
    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * A timestamp printed with DATETIME_FORMATTER has ten characters for the date, one space and
     * eight for the time, which makes 19.
     */
    protected final int DATETIME_LENGTH = 19;
    
    protected ISource source;
    protected HistoricPerformancePropertiesManager properties;
    protected JDBCQuery query;
    
    protected List<IRMDHistoricPerformance> rDataList;
    
    /**
     * Every name below comes from a static lookup with getSourceCode(). These initializers run
     * before any subclass constructor body, so the override must return its code without reading
     * subclass instance fields.
     */
    protected final String SCHEMA_NAME = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_SCHEMA_NAME");
    protected final String TABLE_NAME = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_TABLE_NAME");
    
    protected final String FIELD_FECHA_INICIO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_CODIGO_EQUIPO");
    protected final String FIELD_MODO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_MODO");
    protected final String FIELD_CAUSA = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_CAUSA");
    protected final String FIELD_IMPACTO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_IMPACTO");
    protected final String FIELD_RENDIMIENTO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_RENDIMIENTO");
    protected final String FIELD_USUARIO_ULTIMA_MOD = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_USUARIO_ULTIMA_MOD");
    protected final String FIELD_FECHA_ULTIMA_MOD = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_FECHA_ULTIMA_MOD");
    protected final String FIELD_COMENTARIO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_COMENTARIO");
    protected final String FIELD_VALIDAR = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_VALIDAR");
    protected final String FIELD_ACTIVA = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_ACTIVA");        
    protected final String FIELD_ID_RENDIMIENTO = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_ID_RENDIMIENTO");
    
    protected final String FIELD_ID = HistoricPerformancePropertiesManager.getValue(getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_ID");
    
    
    public AHistoricPerformanceBasicLoader(ISource source, List<IRMDHistoricPerformance> rData) {
        
        this.source = source;
        // The properties manager is built with the same source code used for the field lookups
        // above.
        this.properties = new HistoricPerformancePropertiesManager(this.getSourceCode());
        
        // Only a WarehouseSource can supply the connection. With another source the problem is
        // only logged, query and rDataList stay null, and later prepareData or getData calls have
        // nothing usable.
        if ( source instanceof WarehouseSource ){
            WarehouseSource warehouse = ( WarehouseSource ) source;
            this.query = new JDBCQuery( warehouse.getConnection() );
            try {
                // With auto-commit off, writes made through this query stay uncommitted until the
                // connection commits. If switching fails, the exception is logged and construction
                // goes on with the query still set.
                this.query.setAutoCommit( false );
            }catch (SQLException ex) {
                Logger.getLogger(AHistoricPerformanceBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.rDataList = rData;
        }else{
            Logger.getLogger(AHistoricPerformanceBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicLoader debe ser WarehouseSource");
        }
    }   
    
    @Override
    public ISource getSource() {
        return this.source;
    }

    /**
     * This method is final and only swaps the stored reference, so query still uses the connection
     * of the source passed to the constructor.
     */
    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }
    
    @Override
    public List<IRMDHistoricPerformance> getData() {
        return this.rDataList;
    }
    
    @Override
    public void prepareData()
    throws SQLException {

        // The statement is built by the subclass and logged at debug level before it is prepared,
        // so the exact SQL text appears in the log.
        String SELECT_STATEMENT = this.buildQuery();
        
        this.log.debug("QUERY [" + SELECT_STATEMENT + "]");
        
        this.query.initPreparedQuery( SELECT_STATEMENT );  
        
    }
    
    /**
     * Subclasses return the complete SQL text that prepareData hands to the query.
     */
    public abstract String buildQuery();

    @Override
    public abstract int[] loadData() throws SQLException, RMESMinFieldsException;
    
    
}
