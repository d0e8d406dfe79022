/*
 * Base for loaders that write novelty records into a warehouse database. The constructor reads
 * schema, table and column names from the novelty configuration for the subclass's getSourceCode,
 * opens a JDBCQuery over the WarehouseSource connection and keeps the caller's map of novelty
 * lists. prepareData gets the SQL from the subclass through buildQuery and prepares it on that
 * query. loadData is left to subclasses and returns an int array.
 */
package cl.cgs.rmesdata.load.warehouse.novelty;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ANoveltyBasicLoader implements INoveltyLoader {

    private static final PluginLogger log = PluginServices.getLogger(ANoveltyBasicLoader.class);

    /**
     * Each loader gets its own formatter instance. The pattern always produces text of a fixed
     * width.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * This is the width of text in DATETIME_FORMATTER's pattern: a 10-character date (4+2+2 digits
     * and two dashes), one space, then an 8-character time (2+2+2 digits and two colons), which
     * gives 10+1+8 = 19.
     */
    protected final int DATETIME_LENGTH = 19;

    protected ISource source;

    protected NoveltyPropertiesManager properties;

    protected JDBCQuery query;

    /**
     * Novelty lists grouped under String keys. It is assigned only when the source is a
     * WarehouseSource; otherwise it stays null.
     */
    protected Map<String, List<IRMDNovelty>> rDataMap;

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
    protected final String FIELD_CODIGO_DETENCION;
    /**
     * Unlike the other names, this one comes from the historic properties manager under
     * HISTORIC_NOVELTY_TABLE_NAME, the same key the historic loader uses for its own TABLE_NAME.
     */
    protected final String HISTORIC_TABLE_NAME;


    public ANoveltyBasicLoader(ISource source, Map<String, 

List<IRMDNovelty>> rDataMap) {

        // getSourceCode runs here, inside the superclass constructor, before any subclass field
        // initializers have run. Implementations must therefore return the code without relying on
        // subclass instance fields. Every name below is looked up with that code.
        SCHEMA_NAME = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_SCHEMA_NAME");
        TABLE_NAME = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_TABLE_NAME");
        FIELD_FECHA_INICIO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_FECHA_INICIO");
        FIELD_CODIGO_EQUIPO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_CODIGO_EQUIPO");
        FIELD_COSTO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_COSTO");
        FIELD_TIPO = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_TIPO");
        FIELD_SINTOMA = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_SINTOMA");
        FIELD_MODO = NoveltyPropertiesManager.getValue(this.getSourceCode(), 

"NOVELTY_FIELD_MODO");
        FIELD_CAUSA = NoveltyPropertiesManager.getValue(this.getSourceCode(), 

"NOVELTY_FIELD_CAUSA");
        FIELD_ORDEN = NoveltyPropertiesManager.getValue(this.getSourceCode(), 

"NOVELTY_FIELD_ORDEN");
        FIELD_COMENTARIO = NoveltyPropertiesManager.getValue(this.getSourceCode(), 

"NOVELTY_FIELD_COMENTARIO");
        FIELD_ID = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_ID");
        FIELD_CODIGO_DETENCION = NoveltyPropertiesManager.getValue(this.getSourceCode(), "NOVELTY_FIELD_CODIGO_NOVEDAD");
        HISTORIC_TABLE_NAME = HistoricNoveltyPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_NOVELTY_TABLE_NAME");

        this.source = source;

        // The instance manager is built for the same source code that the static lookups above
        // used.
        this.properties = new NoveltyPropertiesManager(this.getSourceCode());

        // Valida que el source sea WarehouseSource e instancia la conexion
        if (source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) source;
            // The query is created only on this branch. For any other source type, query and
            // rDataMap stay null, so prepareData and getData depend on a WarehouseSource having
            // been passed in.
            this.query = new JDBCQuery(warehouse.getConnection());
            try {
                // Asks for manual-commit mode on the query. If this throws, the error is only
                // logged and construction carries on.
                this.query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(ANoveltyBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.rDataMap = rDataMap;
        } else {
            Logger.getLogger(ANoveltyBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al ANoveltyBasicLoader debe ser WarehouseSource");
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
    public Map<String, List<IRMDNovelty>> getData() {
        return rDataMap;
    }

    @Override
    public void prepareData() throws SQLException {
        // The SQL comes from the subclass. It is logged at debug level before being prepared on
        // the query created in the constructor.
        String SELECT_STATEMENT = this.buildQuery();
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        this.query.initPreparedQuery(SELECT_STATEMENT);
    }

    /**
     * Each subclass supplies the SQL text that prepareData prepares.
     */
    abstract public String buildQuery();

    @Override
    abstract public int[] loadData() throws SQLException, RMESMinFieldsException;
}
