/*
 * Chooses the novelty loader implementation from the runtime type of the source. MySQL warehouse
 * sources get the MySQL loader and SQL Server sources get the SQL Server loader. Both receive the
 * same data map and importedIndexes.
 */
package cl.cgs.rmesdata.load.warehouse.novelty;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.datasource.warehouse.novelty.WarehouseNoveltyBasicLoaderMySQL;
import cl.cgs.rmesdata.datasource.warehouse.novelty.WarehouseNoveltyBasicLoaderSQLServer;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;

import java.util.List;
import java.util.Map;

public class NoveltyBasicLoaderFactory {

    public static INoveltyLoader create(ISource source, Map<String, List<IRMDNovelty>> rDataMap, List<Integer> importedIndexes) {
        if (source instanceof WarehouseSourceMySQL) {
            return new WarehouseNoveltyBasicLoaderMySQL(source, rDataMap, importedIndexes);
        } else if (source instanceof WarehouseSourceSQLServer) {
            return new WarehouseNoveltyBasicLoaderSQLServer(source, rDataMap, importedIndexes);
        } else {
            // Any other source type gives null, so callers must check the result before using it.
            return null;
        }
    }
}
