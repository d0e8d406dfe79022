/*
 * Writes daily accumulated production values to the warehouse table in one JDBC batch per call.
 * Each row is keyed by plant id, equipment nickname and shift date. A conditional MERGE updates
 * the row when that key already exists and inserts it otherwise, so reloading the same day
 * overwrites values instead of duplicating them. The constructor opens a JDBCQuery on the
 * warehouse connection with auto-commit off. prepareData then prepares the MERGE statement once,
 * and loadData binds one row per map entry, executes the batch and commits.
 */
package cl.cgs.rmesdata.datasource.warehouse.production;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Se cargan hacia BD por batch usando un merge condicional para no repetir y
 * sobreescribir la información según la planta, el equipo y la fecha.
 *
 */
public class WarehouseProductionLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehouseProductionLoader.class);

    /**
     * Read once per instance from StopPropertiesManager and placed before ".dbo." to form the
     * three-part table name used in the MERGE target.
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(13, "SCHEMA_NAME");

    /**
     * The column constants below are reused by the insert, update and match clauses. The source
     * alias list in getDummyTableValues spells the same names literally, so renaming a column
     * means changing both places.
     */
    protected final String TABLE_NAME = "rmd_produccion_acumulada_diaria";
    protected final String FIELD_PLANTA = "id_planta";
    protected final String FIELD_NICKNAME = "nickname";
    protected final String FIELD_FECHA = "date_shift";
    protected final String FIELD_VALOR = "value";
    /**
     * Shared statement holder: prepareData prepares the MERGE on it, and loadData binds, batches
     * and commits through it.
     */
    protected JDBCQuery query;

    /**
     * Only a WarehouseSource yields a connection. For any other source the mismatch is logged and
     * no query is created.
     */
    public WarehouseProductionLoader(final ISource source) {
        if (source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) source;
            this.query = new JDBCQuery(warehouse.getConnection());
            try {
                // With auto-commit off, rows written by loadData become durable only at its
                // explicit commit.
                this.query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(WarehouseProductionLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            Logger.getLogger(WarehouseProductionLoader.class.getName()).log(Level.SEVERE, "El argumento al WarehouseProductionLoader debe ser WarehouseSource");
        }
    }

    /**
     * Must run before loadData, because loadData binds parameters onto the prepared statement
     * created here.
     */
    public void prepareData() throws SQLException {
        String SELECT_STATEMENT = buildQuery();
        log.info("QUERY [" + SELECT_STATEMENT + "]");
        this.query.initPreparedQuery(SELECT_STATEMENT);
    }

    public String buildQuery() {
        String DUMMY_TABLE = getDummyTableValues();
        String MERGE_CODE_CONDITION = getMergeCodeCondition();
        String INSERT_VALUES = getInsertValues();
        String UPDATE_VALUES = getUpdateValues();
        // Builds the statement "MERGE INTO <schema>.dbo.rmd_produccion_acumulada_diaria T USING
        // (SELECT * FROM (VALUES(?,?,?,?)) Dummy(...)) S ON (key match) WHEN NOT MATCHED THEN
        // INSERT ... WHEN MATCHED THEN UPDATE SET ...;". The trailing semicolon ends the MERGE
        // statement.
        String strQuery = new StringBuilder()
                .append("MERGE INTO ").append(this.SCHEMA_NAME).append(".dbo.").append(this.TABLE_NAME).append(" T ")
                .append(" USING (").append(DUMMY_TABLE).append(") S ")
                .append(" ON ").append(MERGE_CODE_CONDITION)
                .append(" WHEN NOT MATCHED THEN ")
                .append(" INSERT ").append(INSERT_VALUES)
                .append(" WHEN MATCHED THEN ")
                .append(" UPDATE SET ").append(UPDATE_VALUES)
                .append(";")
                .toString();
        return strQuery;
    }

    private String getUpdateValues() {
        String updateValues
                = "T." + this.FIELD_PLANTA + " = S." + this.FIELD_PLANTA + ", "
                + "T." + this.FIELD_NICKNAME + " = S." + this.FIELD_NICKNAME + ", "
                + "T." + this.FIELD_FECHA + " = S." + this.FIELD_FECHA + ", "
                + "T." + this.FIELD_VALOR + " = S." + this.FIELD_VALOR;
        return updateValues;
    }

    private String getInsertValues() {
        String insertValues
                = "(" + this.FIELD_PLANTA + ", " + this.FIELD_NICKNAME + ", " + this.FIELD_FECHA + ", " + this.FIELD_VALOR + ") "
                + "VALUES "
                + "(S." + this.FIELD_PLANTA + ", S." + this.FIELD_NICKNAME + ", S." + this.FIELD_FECHA + ", S." + this.FIELD_VALOR + ")";
        return insertValues;
    }

    /**
     * The four placeholders are bound by position in loadData: 1 = plant id (int), 2 = nickname, 3
     * = date string, 4 = value (float).
     */
    private String getDummyTableValues() {
        String dummyValues
                = "SELECT * FROM "
                + "(VALUES(?,?,?,?)) Dummy(id_planta,nickname,date_shift,value)";
        return dummyValues;
    }

    /**
     * The match key is plant, nickname and date. Value is left out, so a new value for an existing
     * key updates that row.
     */
    private String getMergeCodeCondition() {
        String condition = "(" + "T." + this.FIELD_PLANTA + " = S." + this.FIELD_PLANTA + " AND "
                + "T." + this.FIELD_NICKNAME + " = S." + this.FIELD_NICKNAME + " AND "
                + "T." + this.FIELD_FECHA + " = S." + this.FIELD_FECHA + ")";
        return condition;
    }

    /**
     * Adds one batch row per map key, using the same idChain and fecha for every row. For example,
     * {EQ1=10.0, EQ2=5.0} with idChain 3 adds two rows; if (3, EQ1, fecha) already exists it is
     * updated and EQ2 is inserted. An empty map adds no rows.
     */
    public int[] loadData(int idChain, String fecha, Map<String, Double> dataMap) throws SQLException {
        for (String codigoEquipo : dataMap.keySet()) {
            log.info("cargando data: " + idChain
                    + ", " + codigoEquipo
                    + ", " + fecha
                    + ", " + dataMap.get(codigoEquipo)
            );
            // A null map value throws NullPointerException here, before anything is sent. The
            // Double is narrowed to float, which keeps about seven significant digits.
            float floatValue = dataMap.get(codigoEquipo).floatValue();
            query.setIntQuery(1, idChain);
            query.setStringQuery(2, codigoEquipo);
            query.setStringQuery(3, fecha);
            query.setFloatQuery(4, floatValue);
            query.addBatch();
        }
        // Executes all queued rows, commits them, then empties the batch so the next call starts
        // clean. The returned array holds the driver's per-row results.
        int[] resultados = query.executeBatch();
        query.commit();
        query.clearBatch();
        return resultados;
    }
}
