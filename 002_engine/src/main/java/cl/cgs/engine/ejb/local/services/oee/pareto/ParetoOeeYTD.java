/*
 * Computes the OEE systemic-plot JSON of each chosen subsystem over a single interval, used for
 * the year-to-date figure. One effectiveness service call covers the whole chain, and each
 * subsystem's full JSON is kept unchanged so PersistenceParetoOee.persist can pick the MC Pareto
 * out of it.
 */
package cl.cgs.engine.ejb.local.services.oee.pareto;

import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONObject;
import cl.cgs.rmes.calculators.oee.service.RmesServiceEffectiveness;
import cl.cgs.rmes.calculators.oee.service.RmesServiceEffectivenessException;
import cl.cgs.rmes.calculators.oee.service.RmesServiceEffectivenessResponse;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParetoOeeYTD {
    
    // Logger
    private static final LoggerWrapper LOG = new LoggerWrapper(ParetoOeeYTD.class);
        
    /**
     * Returns one entry per distinct subsystem in the list; an empty list still costs one service
     * call and gives an empty map.
     */
    public static Map<Subsystem, JSONObject> createKPI( Chain chain, Configuration conf, IInterval interval, List<Subsystem> subsystemList ){
        
        Map <Subsystem, JSONObject> ssDataMap = new HashMap<>();
        try {
            RmesServiceEffectiveness rmesServiceEffectiveness = new RmesServiceEffectiveness();
            RmesServiceEffectivenessResponse serveOee = rmesServiceEffectiveness.serveOee(chain, interval, conf);

            for( Subsystem ss : subsystemList ){
                JSONObject jsonObject = serveOee.toJsonSystemicPlotsMC(ss);
                LOG.debug(ss);
                LOG.debug(jsonObject.toString());
                // key: subsystem; jsonObject
                ssDataMap.put(ss, jsonObject);
            }
        } catch (RmesServiceEffectivenessException ex) {
            // A service failure is logged and rethrown, so no incomplete map is returned.
            LOG.error(ex);
            throw new IllegalStateException(ex);
        }
        return ssDataMap;
    }
    
}
