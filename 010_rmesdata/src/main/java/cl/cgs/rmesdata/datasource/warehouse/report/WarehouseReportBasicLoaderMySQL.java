/*
 * Declares the MySQL variant of the report loader. Every overridden operation throws
 * UnsupportedOperationException when called, so only construction through AReportBasicLoader
 * succeeds.
 */
package cl.cgs.rmesdata.datasource.warehouse.report;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.warehouse.informe.AReportBasicLoader;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;

import java.sql.SQLException;
import java.util.List;

public class WarehouseReportBasicLoaderMySQL extends AReportBasicLoader {

    public WarehouseReportBasicLoaderMySQL(final ISource source) {
        super(source);
    }

    /**
     * Each method below ignores its arguments and throws immediately, without touching the
     * database or the inherited query.
     */
    @Override
    public void saveHistoricalData(final int idInforme, final RMDReport informe) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setData(final List<IRMDHistoricStop> stopList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String buildQuery() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getLastReport(final RMDReport informe) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void loadIntoDB(final RMDReport informe) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean checkIfExists(final RMDReport informe) throws SQLException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cleanReport(final RMDReport informe) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
