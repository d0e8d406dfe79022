/*
 * Base class for loaders that move stop records into a warehouse database over JDBC. When an
 * instance is built, it reads its schema, table and column names from the stop properties for the
 * code the subclass returns from getSourceCode(). The constructor opens a JDBCQuery on the
 * warehouse connection with auto-commit off and keeps the map of stop lists to load. prepareData()
 * asks the subclass for its SQL through buildQuery(), logs it and prepares it on that query. The
 * subclass then implements loadData().
 */
package cl.cgs.rmesdata.load.warehouse.stops;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AStopBasicLoader implements IStopLoader  {
    
    private static final PluginLogger log = PluginServices.getLogger(AStopBasicLoader.class);    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
    
    /**
     * Length of a timestamp in the formatter's pattern: 4+1+2+1+2 for the date, 1 space, then
     * 2+1+2+1+2 for the time, 19 in all.
     */
    protected final int DATETIME_LENGTH = 19;
      
    protected ISource source;
    protected StopPropertiesManager properties;
    /**
     * Created only when the source is a WarehouseSource; otherwise it stays null.
     */
    protected JDBCQuery query;
    protected Map<String, List<IRMDStop>> rDataMap;
        
    /**
     * Field initializers run before the constructor body, so getSourceCode() is dispatched to the
     * subclass at that point. It must return its code without relying on subclass fields, which
     * are not assigned yet.
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(this.getSourceCode(),"SCHEMA_NAME");    
    protected final String TABLE_NAME = StopPropertiesManager.getValue(this.getSourceCode(),"TABLE_NAME");    
    protected final String TABLE_NAME_AUX = StopPropertiesManager.getValue(this.getSourceCode(),"TABLE_NAMA_AUX");    
    
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_FECHA_INICIO");    
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_FECHA_TERMINO");    
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_DURACION");    
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_CODIGO_EQUIPO");    
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_DESTINO_FINAL");    
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_COSTO");    
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_TIPO");    
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_SINTOMA");    
    protected final String FIELD_MODO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_MODO");    
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_CAUSA");    
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_COMENTARIO");
    protected final String FIELD_ID = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(this.getSourceCode(),"FIELD_CODIGO_DETENCION");
    
    /**
     * Read from the historic stop properties using the same source code as the names above.
     */
    protected final String HISTORIC_TABLE_NAME = HistoricStopPropertiesManager.getValue(this.getSourceCode(),"HISTORIC_STOP_TABLE_NAME");    
    
    public AStopBasicLoader(ISource source, Map<String, List<IRMDStop>> rData){
        this.source = source;
        // The properties manager is keyed by the same code that the field initializers used.
        this.properties = new StopPropertiesManager(getSourceCode());
        if (this.source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) this.source;
            this.query = new JDBCQuery(warehouse.getConnection());
            try {
                // With auto-commit off, statements stay in an open transaction until something
                // commits them. If the driver refuses, the error is logged and construction goes
                // on.
                query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(AStopBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The data map is assigned only on this branch, so a non-warehouse source leaves both
            // it and query null.
            this.rDataMap = rData;
        } else {
            Logger.getLogger(AStopBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicLoader debe ser WarehouseSource");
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
    public Map<String, List<IRMDStop>> getData() {
        return this.rDataMap;
    }

    @Override
    public void prepareData() throws SQLException {        
        String SELECT_STATEMENT = buildQuery();        
        log.info("QUERY [" + SELECT_STATEMENT + "]");
        query.initPreparedQuery(SELECT_STATEMENT);
    }
    
    /**
     * Subclasses return the full SQL text to prepare; it may use the configured schema, table and
     * column names.
     */
    public abstract String buildQuery();
    
    @Override
    public abstract int[] loadData() throws SQLException, RMESMinFieldsException;
    
}
