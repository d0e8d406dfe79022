/*
 * Builds, for each chosen subsystem, a time series of OEE Pareto data with one entry per interval.
 * For each interval it asks the effectiveness service for one OEE response covering the whole
 * chain. It then reads every subsystem's systemic plots from that response and appends a small
 * from/to/paretoMdf object to that subsystem's array. The resulting map is what
 * PersistenceParetoOee.persistPeriods stores as one JSON array text per subsystem.
 */
package cl.cgs.engine.ejb.local.services.oee.pareto;

import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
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

public class ParetoOeePeriod {

    // Logger
    private static final LoggerWrapper LOG = new LoggerWrapper(ParetoOeePeriod.class);

    /**
     * Entries in each array follow the order of intervalList. With two intervals and three
     * subsystems, the map holds three keys, each with a two-entry array. An empty subsystem list
     * or interval list gives an empty map.
     */
    public static Map<Subsystem, JSONArray> createKPI(Chain chain, Configuration conf, List<Subsystem> subsystemList, List<IInterval> intervalList) {

        Map<Subsystem, JSONArray> ssDataMap = new HashMap<>();
        try {
            RmesServiceEffectiveness rmesServiceEffectiveness = new RmesServiceEffectiveness();

            //iteramos sobre los intervalos
            for (IInterval interval : intervalList) {
                // One service call per interval, shared by all subsystems, so the service runs
                // intervalList.size() times however many subsystems are asked for.
                RmesServiceEffectivenessResponse serveOee = rmesServiceEffectiveness.serveOee(chain, interval, conf);

                for (Subsystem ss : subsystemList) {
                    
                    JSONArray array;
                    
                    // Reuses the subsystem's array from an earlier interval so entries accumulate
                    // across intervals; the HashMap finds it through Subsystem's equals and
                    // hashCode.
                    if (ssDataMap.containsKey(ss)) {
                        array = ssDataMap.get(ss);
                    } else {
                        array = new JSONArray();
                    }
                    //creamos el JSONObject
                    JSONObject jsonObjectToPersist = new JSONObject();
                    JSONObject jsonObject = serveOee.toJsonSystemicPlotsMC(ss);
                    jsonObjectToPersist.put("from", jsonObject.get("from"));
                    jsonObjectToPersist.put("to", jsonObject.get("to"));

                    JSONObject systemicPlots = (JSONObject) jsonObject.get("systemicPlots");

                    if (systemicPlots.has("MC")) {
                        JSONObject mc = systemicPlots.getJSONObject("MC");
                        JSONArray paretoMdf = mc.getJSONArray("paretoMdf");
                        jsonObjectToPersist.put("paretoMdf", paretoMdf);
                    }else{
                    	// Without an MC plot the entry still gets a paretoMdf key, holding the
                    	// text null, so every entry has from, to and paretoMdf.
                    	jsonObjectToPersist.put("paretoMdf", "null");
                    }
                    array.put(jsonObjectToPersist);
                    ssDataMap.put(ss, array);
                }

            }

        } catch (RmesServiceEffectivenessException ex) {
            // The catch sits outside the interval loop, so a service failure stops processing at
            // that interval. The failure is logged and rethrown, so no incomplete map is returned.
            LOG.error(ex);
            throw new IllegalStateException(ex);
        }
        return ssDataMap;
    }
}
