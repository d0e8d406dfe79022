package cl.cgs.rmesdata.extract.novelty;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.WarehouseNoveltyBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.List;

/**
 * Fabrica de extractores de novedades. Constructor de objetos INoveltyExtractor en
 * base a la fuente de datos configurada.
 * 
 */
public class NoveltyExtractorFactory {
    
    // ************************************************************************
    // *      Constructor de extractores, basado en el tipo de fuente         *
    // ************************************************************************
    public static INoveltyExtractor create(ISource source, RMDConfiguration configuration) {
        List<RMDSubsystem> subsystems = configuration.getSubsystems();

        if (source instanceof WarehouseSource) {
            return new WarehouseNoveltyBasicExtractor(source, subsystems, null);
        }
        
        return null;
    }
}
