/*
 * Sends the real and target production series of a chain to the "productionServiceSave" operation
 * of the "mes.production" plugin service and reports whether the save succeeded.
 */
package cl.cgs.rap.gui.production;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;

import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RapProductionServiceProvider {
    
    public boolean saveProductionData(Chain chain, Map<Date, Double> realProduction, Map<Date, Double> metaProduction){
        try {            
            Map<String, Object> request = PluginServicesUtils.createMap(new Object[]{
                "chain", chain, "production_real", realProduction, "production_metas", metaProduction});
            Map<String, Object> response = PluginServicesUtils.serve("mes.production", "productionServiceSave",request);
            // Any failure is logged below and turned into false, including a missing status entry,
            // because the null Boolean throws NullPointerException when unboxed to the boolean
            // return value.
            return (Boolean)response.get("priductionSaveStatus");
        } catch (Exception ex) {
            Logger.getLogger(RapProductionServiceProvider.class.getName()).log(Level.SEVERE, "Error saving production data", ex);
            return false;
        }        
    }
    
}
