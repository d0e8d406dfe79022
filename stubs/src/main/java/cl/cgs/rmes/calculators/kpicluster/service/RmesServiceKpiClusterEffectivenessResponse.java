// Stand-in for the maker's core library: the OEE waterfall of each cluster, by cluster (LOS) name.
// Written from its callers.
package cl.cgs.rmes.calculators.kpicluster.service;

import java.util.Map;

public class RmesServiceKpiClusterEffectivenessResponse {

    private final Map<String, WaterfallChartData> map;

    RmesServiceKpiClusterEffectivenessResponse(Map<String, WaterfallChartData> map) {
        this.map = map;
    }

    public Map<String, WaterfallChartData> getMap() {
        return map;
    }
}
