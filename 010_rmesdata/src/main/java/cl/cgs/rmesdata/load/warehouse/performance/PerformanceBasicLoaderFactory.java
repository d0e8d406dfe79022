/*
 * Picks the warehouse performance loader that matches the database kind of the given source.
 */
package cl.cgs.rmesdata.load.warehouse.performance;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.datasource.warehouse.performance.WarehousePerformanceBasicLoaderMySQL;
import cl.cgs.rmesdata.datasource.warehouse.performance.WarehousePerformanceBasicLoaderSQLServer;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;

import java.util.List;
import java.util.Map;

public class PerformanceBasicLoaderFactory {
    
    /**
     * The MySQL check runs first, then the SQL Server check, and both loaders receive the same map
     * and imported index list. Any other source, null included, fails both instanceof tests and
     * gets null back, so callers must check the result.
     */
    public static IPerformanceLoader create(ISource source, Map<String, List<IRMDPerformance>> rDataMap, List<Integer> importedIndexes){
        if ( source instanceof WarehouseSourceMySQL ){
            return new WarehousePerformanceBasicLoaderMySQL(source, rDataMap, importedIndexes);
        }else if ( source instanceof WarehouseSourceSQLServer ){
            return new WarehousePerformanceBasicLoaderSQLServer(source, rDataMap, importedIndexes);
        }
        
        return null;
    }
}
