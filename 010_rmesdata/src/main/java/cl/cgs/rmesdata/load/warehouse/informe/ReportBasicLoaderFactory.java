/*
 * Picks the warehouse report loader that matches the concrete source type, MySQL or SQL Server.
 */
package cl.cgs.rmesdata.load.warehouse.informe;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.datasource.warehouse.report.WarehouseReportBasicLoaderMySQL;
import cl.cgs.rmesdata.datasource.warehouse.report.WarehouseReportBasicLoaderSQLServer;

public class ReportBasicLoaderFactory {

    public static IReportLoader create(ISource source) {
        if (source instanceof WarehouseSourceMySQL) {
            return new WarehouseReportBasicLoaderMySQL(source);
        } else if (source instanceof WarehouseSourceSQLServer) {
            return new WarehouseReportBasicLoaderSQLServer(source);
        }
        // Any other source, including null, gets null, so callers must check the result.
        return null;
    }
}
