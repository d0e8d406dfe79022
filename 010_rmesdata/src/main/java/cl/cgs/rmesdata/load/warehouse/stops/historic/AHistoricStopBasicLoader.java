/*
 * Base class for loaders that write historic stop records into a warehouse database over JDBC. It
 * mirrors the plain stop loader but keeps its data as a flat list rather than a keyed map. Its
 * names come from the historic stop properties under HISTORIC_STOP_ keys, which include an active
 * flag and a stop id column. The constructor opens a JDBCQuery with auto-commit off. prepareData()
 * prepares the subclass SQL from buildQuery(), and the subclass implements loadData().
 */
package cl.cgs.rmesdata.load.warehouse.stops.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AHistoricStopBasicLoader implements IHistoricStopLoader  {
    
    private static final PluginLogger log = PluginServices.getLogger(AHistoricStopBasicLoader.class);    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        
    /**
     * 19 characters: the length of a value formatted as yyyy-MM-dd HH:mm:ss, which is 10 for the
     * date, 1 space and 8 for the time.
     */
    protected final int DATETIME_LENGTH = 19;
          
    protected ISource source;
    protected HistoricStopPropertiesManager properties;
    /**
     * Set only for a WarehouseSource, and left null for any other source.
     */
    protected JDBCQuery query;
    protected List<IRMDHistoricStop> rDataList;
            
    /**
     * These initializers run before the constructor body and call the subclass's getSourceCode(),
     * so that method must not depend on subclass fields that are not yet assigned.
     */
    protected final String SCHEMA_NAME = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_SCHEMA_NAME");    
    protected final String TABLE_NAME = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_TABLE_NAME");    
        
    protected final String FIELD_FECHA_INICIO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_FECHA_INICIO");    
    protected final String FIELD_FECHA_TERMINO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_FECHA_TERMINO");    
    protected final String FIELD_DURACION = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_DURACION");    
    protected final String FIELD_CODIGO_EQUIPO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_CODIGO_EQUIPO");    
    protected final String FIELD_DESTINO_FINAL = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_DESTINO_FINAL");    
    protected final String FIELD_COSTO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_COSTO");    
    protected final String FIELD_TIPO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_TIPO");    
    protected final String FIELD_SINTOMA = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_SINTOMA");    
    protected final String FIELD_MODO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_MODO");    
    protected final String FIELD_CAUSA = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_CAUSA");    
    protected final String FIELD_ORDEN = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_COMENTARIO");
    /**
     * Column names here with no match in the plain stop loader: FIELD_ACTIVA and
     * FIELD_ID_DETENCION.
     */
    protected final String FIELD_ACTIVA = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_ACTIVA");
    protected final String FIELD_ID = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_ID");
    protected final String FIELD_ID_DETENCION = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_FIELD_ID_DETENCION");
    
    public AHistoricStopBasicLoader(ISource source, List<IRMDHistoricStop> rData){
        this.source = source;
        // Built with the same code that the field initializers used to read their names.
        this.properties = new HistoricStopPropertiesManager(getSourceCode());
        if (this.source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) this.source;
            this.query = new JDBCQuery(warehouse.getConnection());
            try {
                // Keeps the statements in a transaction that the code calling it or a subclass has
                // to commit. A failure here is only logged, and the loader is still created.
                query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(AHistoricStopBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The list is stored only for a warehouse source, so in the else branch it stays null
            // along with query.
            this.rDataList = rData;
        } else {
            Logger.getLogger(AHistoricStopBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicLoader debe ser WarehouseSource");
        }    
    } 
    
    @Override
    public ISource getSource() {
        return this.source;
    }

    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }

    @Override
    public List<IRMDHistoricStop> getData() {
        return this.rDataList;
    }

    @Override
    public void prepareData() throws SQLException {        
        String SELECT_STATEMENT = buildQuery();        
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initPreparedQuery(SELECT_STATEMENT);
    }
    
    /**
     * Subclasses return the complete SQL to prepare, and they may build it from the configured
     * historic names.
     */
    public abstract String buildQuery();
    
    @Override
    public abstract int[] loadData() throws SQLException, RMESMinFieldsException;
    
}
