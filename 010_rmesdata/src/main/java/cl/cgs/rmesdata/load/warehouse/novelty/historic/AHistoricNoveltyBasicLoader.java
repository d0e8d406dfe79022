/*
 * Base for loaders that write historic novelty records into a warehouse database. The constructor
 * reads schema, table and column names from the historic novelty configuration for the subclass's
 * getSourceCode, opens a JDBCQuery on the WarehouseSource connection and keeps the caller's list
 * of records. prepareData gets the SQL from buildQuery and prepares it. Subclasses implement
 * loadData, which returns an int array.
 */
package cl.cgs.rmesdata.load.warehouse.novelty.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AHistoricNoveltyBasicLoader implements IHistoricNoveltyLoader {

    private static final PluginLogger log = PluginServices.getLogger(AHistoricNoveltyBasicLoader.class);

    /**
     * Each loader gets its own formatter instance. The pattern always produces text of a fixed
     * width.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Width of text in DATETIME_FORMATTER's pattern: the date part has 10 characters (4+2+2 digits
     * plus two dashes), then one space, then 8 time characters (2+2+2 digits plus two colons), so
     * 10+1+8 = 19.
     */
    protected final int DATETIME_LENGTH = 19;

    protected ISource source;

    protected HistoricNoveltyPropertiesManager properties;

    protected JDBCQuery query;

    /**
     * Historic novelty records to load. This is set only when the source is a WarehouseSource;
     * otherwise it stays null.
     */
    protected List<IRMDHistoricNovelty> rDataList;

    // Parametros obtenidos desde la configuracion
    protected final String SCHEMA_NAME;
    protected final String TABLE_NAME;
    protected final String FIELD_FECHA_INICIO;
    protected final String FIELD_CODIGO_EQUIPO;
    protected final String FIELD_COSTO;
    protected final String FIELD_TIPO;
    protected final String FIELD_SINTOMA;
    protected final String FIELD_MODO;
    protected final String FIELD_CAUSA;
    protected final String FIELD_ORDEN;
    protected final String FIELD_COMENTARIO;
    protected final String FIELD_ID;
    protected final String FIELD_ACTIVA;
    /**
     * Read from the HISTORIC_NOVELTY_FIELD_ID_NOVEDAD configuration key.
     */
    protected final String FIELD_ID_DETENCION;

    public AHistoricNoveltyBasicLoader(ISource source, List<IRMDHistoricNovelty> rDataList) {

        // getSourceCode is called from this superclass constructor before subclass field
        // initializers have run, so implementations must not depend on subclass instance fields.
        // Each name is read for that code.
        SCHEMA_NAME = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_SCHEMA_NAME");
        TABLE_NAME = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_TABLE_NAME");
        FIELD_FECHA_INICIO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_FECHA_INICIO");
        FIELD_CODIGO_EQUIPO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_CODIGO_EQUIPO");
        FIELD_COSTO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_COSTO");
        FIELD_TIPO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_TIPO");
        FIELD_SINTOMA = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_SINTOMA");
        FIELD_MODO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_MODO");
        FIELD_CAUSA = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_CAUSA");
        FIELD_ORDEN = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_ORDEN");
        FIELD_COMENTARIO = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_COMENTARIO");
        FIELD_ID = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_ID");
        FIELD_ACTIVA = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_ACTIVA");
        FIELD_ID_DETENCION = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_FIELD_ID_NOVEDAD");

        this.source = source;

        // The manager instance is keyed by the same source code as the static lookups above.
        this.properties = new HistoricNoveltyPropertiesManager(this.getSourceCode());

        // Valida que el source sea WarehouseSource e instancia la conexion
        if (source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) source;
            // The query exists only on this branch. With a non-warehouse source, both query and
            // rDataList remain null, and prepareData cannot prepare anything.
            this.query = new JDBCQuery(warehouse.getConnection());
            try {
                // Requests manual-commit mode. A failure here is only logged, and the loader is
                // still constructed.
                this.query.setAutoCommit(false);
            }
            catch (SQLException ex) {
                Logger.getLogger(AHistoricNoveltyBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.rDataList = rDataList;
        } else {
            Logger.getLogger(AHistoricNoveltyBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al ANoveltyBasicLoader debe ser WarehouseSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    final public void setSource(ISource source) {
        this.source = source;
    }

    @Override
    public List<IRMDHistoricNovelty> getData() {
        return rDataList;
    }

    @Override
    public void prepareData() throws SQLException {
        // The subclass's SQL is logged at debug level and then prepared on the constructor's
        // query.
        String SELECT_STATEMENT = this.buildQuery();
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        this.query.initPreparedQuery(SELECT_STATEMENT);
    }

    /**
     * Subclasses provide the SQL statement that prepareData prepares.
     */
    abstract public String buildQuery();

    @Override
    abstract public int[] loadData() throws SQLException, RMESMinFieldsException;

}
