/*
 * Picks the database-specific stop loader from the runtime type of the source.
 */
package cl.cgs.rmesdata.load.warehouse.stops;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicLoaderMySQL;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicLoaderSQLServer;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.List;
import java.util.Map;

public class StopBasicLoaderFactory {
    public static IStopLoader create(ISource source, Map<String, List<IRMDStop>> rDataList, List<Integer> importedIndexes) {        
        // The MySQL type is tested first. Any source that is neither MySQL nor SQL Server gives
        // null, so callers must check the result. importedIndexes goes only to the concrete
        // constructors; the abstract base never receives it.
        if (source instanceof WarehouseSourceMySQL)    
            return new WarehouseStopBasicLoaderMySQL(source, rDataList, importedIndexes);
        else if (source instanceof WarehouseSourceSQLServer)    
            return new WarehouseStopBasicLoaderSQLServer (source, rDataList, importedIndexes);
        else 
            return null;
    }
}
