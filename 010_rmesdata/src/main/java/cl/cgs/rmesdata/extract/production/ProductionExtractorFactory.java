/*
 * Chooses a production extractor by the runtime type of the source. A PISource gets a
 * PIProductionBasicExtractor built with the configuration's subsystems. Any other source, null
 * included, yields null, so callers must check the result before use.
 */
package cl.cgs.rmesdata.extract.production;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.datasource.pisystem.production.PIProductionBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.util.List;

public class ProductionExtractorFactory 
{
    public static IProductionExtractor create( ISource source , RMDConfiguration configuration){
        IProductionExtractor result;
        
        List<RMDSubsystem> subsystems = configuration.getSubsystems();
        if( source instanceof PISource ){
            result = new PIProductionBasicExtractor( source, subsystems );
        }else{
            result = null;
        }
        return result;
    }
}
