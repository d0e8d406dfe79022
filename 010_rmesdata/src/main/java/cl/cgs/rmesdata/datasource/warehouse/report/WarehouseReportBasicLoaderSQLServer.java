/*
 * Persists shift reports to SQL Server through the inherited JDBCQuery. loadIntoDB inserts the
 * main report row from the statement built by buildQuery. getLastReport and checkIfExists look
 * reports up by plant and shift, and cleanReport deletes them. saveHistoricalData writes the
 * report-to-item link rows for annexed stops, performances and novelties. These methods re-prepare
 * the same shared query, so each one replaces whatever statement it held before.
 */
package cl.cgs.rmesdata.datasource.warehouse.report;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.warehouse.informe.AReportBasicLoader;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class WarehouseReportBasicLoaderSQLServer extends AReportBasicLoader {

    public WarehouseReportBasicLoaderSQLServer(final ISource source) {
        super(source);
    }

    @Override
    public void setData(final List<IRMDHistoricStop> stopList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The insert has no column list, so the twelve placeholders fill the table's columns in
     * declared order. That order must match the bindings in loadIntoDB.
     */
    @Override
    public String buildQuery() {
        String VALUES = "(?,?,?,?,?,?,?,?,?,?,?,?)";

        String sql = "INSERT INTO "
                + SCHEMA_NAME + ".dbo." + TABLE_NAME
                + " VALUES "
                + VALUES;
        return sql;
    }

    /**
     * Binds twelve fields in column order: shift, plant, user, creation timestamp, three safety
     * texts, the coded production map, notes and three top-3 id strings. It then sends them as a
     * one-row batch and commits.
     */
    @Override
    public void loadIntoDB(final RMDReport informe) throws SQLException {
        query.setStringQuery(1, informe.getTurno());
        query.setStringQuery(2, informe.getPlanta());
        query.setStringQuery(3, informe.getUsuario());
        query.setTimeStampQuery(4, informe.getFechaCreacion());
        query.setStringQuery(5, informe.getSeguridadGeneral());
        query.setStringQuery(6, informe.getSeguridadVentilacion());
        query.setStringQuery(7, informe.getSeguridadIncendios());
        query.setStringQuery(8, informe.getProductionMapString());
        query.setStringQuery(9, informe.getNotasProduccion());
        query.setStringQuery(10, informe.getTopStopsString());
        query.setStringQuery(11, informe.getTopPerfString());
        query.setStringQuery(12, informe.getTopNovelString());

        query.addBatch();

        query.executeBatch();
        query.commit();
        query.clearBatch();
    }

    /**
     * Rows are sorted ascending by the date field, so the id of the earliest matching report is
     * returned. When no row matches plant and shift, the result is -1.
     */
    @Override
    public int getLastReport(final RMDReport informe) throws SQLException {
        String sql = getSelectQuery();
        query.initPreparedQuery(sql);
        query.setStringQuery(1, informe.getPlanta());
        query.setStringQuery(2, informe.getTurno());
        ResultSet rst = query.executePreparedQuery();
        if (rst.next()) {
            return rst.getInt(FIELD_ID);
        }
        return -1;
    }

    // Parámetros: 1 = planta, 2 = turno
    private String getSelectQuery() {
        String sql
                = " SELECT "
                + FIELD_ID + " FROM "
                + SCHEMA_NAME + ".dbo." + TABLE_NAME
                + " WHERE "
                + FIELD_PLANTA + " = ? AND "
                + FIELD_TURNO + " = ?"
                + " ORDER BY "
                + FIELD_FECHA;
        return sql;
    }

    /**
     * The report id is passed in, and the three link tables are filled in turn, each with its own
     * commit.
     */
    @Override
    public void saveHistoricalData(int idInforme, RMDReport informe) throws SQLException {
        //Guardo los stops
        saveStops(informe.getAnexStops(), idInforme);

        //Guardo las performances
        savePerformances(informe.getAnexPerformance(), idInforme);

        //Guardo las noveltys
        saveNoveltys(informe.getAnexNovelty(), idInforme);
    }

    /**
     * An empty list skips everything, including re-preparing the statement. Otherwise each stop
     * adds one (report id, stop id) row, and all rows go in one committed batch.
     */
    private void saveStops(List<IRMDHistoricStop> stops, int idInforme) throws SQLException {
        if (!stops.isEmpty()) {
            query.initPreparedQuery(saveNAVQuery(STOPNAV_TABLE));

            for (IRMDHistoricStop stop : stops) {
                query.setIntQuery(1, idInforme);
                query.setIntQuery(2, stop.getId());

                query.addBatch();
            }
            query.executeBatch();
            query.commit();
            query.clearBatch();
        }

    }

    /**
     * Same scheme as saveStops, writing to the performance link table.
     */
    private void savePerformances(List<IRMDHistoricPerformance> perfs, int idInforme) throws SQLException {
        if (!perfs.isEmpty()) {
            query.initPreparedQuery(saveNAVQuery(PERFORMANCENAV_TABLE));
            for (IRMDHistoricPerformance perf : perfs) {
                query.setIntQuery(1, idInforme);
                query.setIntQuery(2, perf.getId());

                query.addBatch();
            }
            query.executeBatch();
            query.commit();
            query.clearBatch();
        }
    }

    /**
     * Same scheme as saveStops, writing to the novelty link table.
     */
    private void saveNoveltys(List<IRMDHistoricNovelty> novels, int idInforme) throws SQLException {
        if (!novels.isEmpty()) {
            query.initPreparedQuery(saveNAVQuery(NOVELTYNAV_TABLE));
            for (IRMDHistoricNovelty novel : novels) {
                query.setIntQuery(1, idInforme);
                query.setIntQuery(2, novel.getId());

                query.addBatch();
            }
            query.executeBatch();
            query.commit();
            query.clearBatch();
        }
    }

    /**
     * Builds a two-column insert without a column list, so the link table's columns must be report
     * id then item id.
     */
    private String saveNAVQuery(String tableName) {
        String sql
                = " INSERT INTO "
                + SCHEMA_NAME + ".dbo." + tableName
                + " VALUES "
                + "(?,?)";

        return sql;
    }

    /**
     * isBeforeFirst returns true only when the result set has at least one row, so the rows
     * themselves are never read.
     */
    @Override
    public boolean checkIfExists(final RMDReport informe) throws SQLException {
        String sql = getSelectQuery();
        query.initPreparedQuery(sql);
        query.setStringQuery(1, informe.getPlanta());
        query.setStringQuery(2, informe.getTurno());
        ResultSet rst = query.executePreparedQuery();
        return rst.isBeforeFirst();
    }

    /**
     * Deletes every report row matching plant and shift, then commits.
     */
    @Override
    public void cleanReport(RMDReport informe) throws SQLException {
        try {
            String sql = buildDeleteQuery();
            this.query.initPreparedQuery(sql);

            query.setStringQuery(1, informe.getPlanta());
            query.setStringQuery(2, informe.getTurno());
            query.addBatch();

            query.executeBatch();
            query.commit();
            query.clearBatch();
        } catch (Exception e) {
            // Any failure, including a runtime one, is rethrown as an SQLException wrapping the
            // original cause.
            throw new SQLException(e);
        }
    }

    private String buildDeleteQuery() {
        String sql = "DELETE FROM " + SCHEMA_NAME + ".dbo." + TABLE_NAME + " WHERE " + FIELD_PLANTA + " =? AND " + FIELD_TURNO + "=?";
        return sql;
    }
}
