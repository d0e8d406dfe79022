/*
 * Chooses a performance extractor from the runtime type of the source, passing along the
 * subsystems and filter settings taken from the configuration.
 */
package cl.cgs.rmesdata.extract.performance;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.datasource.pisystem.performance.PIPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.performance.WarehousePerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.List;
import java.util.Map;

public class PerformanceExtractorFactory {
    
    public static IPerformanceExtractor create(ISource source, RMDConfiguration configuration) {
        
        List<RMDSubsystem> subsystems = configuration.getSubsystems();        
        Map<String, Double> filters = configuration.getFilters();
        
        // The warehouse type is tested before the PI type, and the first match decides.
        if (source instanceof WarehouseSource) {
            return new WarehousePerformanceBasicExtractor(source, subsystems, filters);
            
        } else if (source instanceof PISource) {
            return new PIPerformanceBasicExtractor(source, subsystems, filters);
        }
        
        // Any other source type yields null, so callers must check the result before calling
        // extractData.
        return null;
    }
    
}
