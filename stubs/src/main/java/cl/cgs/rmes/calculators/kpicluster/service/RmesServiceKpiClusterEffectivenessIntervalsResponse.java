// Stand-in for the maker's core library: the OEE waterfalls of each cluster, by cluster (LOS) name,
// one per interval. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster.service;

import java.util.List;
import java.util.Map;

public class RmesServiceKpiClusterEffectivenessIntervalsResponse {

    private final Map<String, List<WaterfallChartData>> mapIntervals;

    RmesServiceKpiClusterEffectivenessIntervalsResponse(Map<String, List<WaterfallChartData>> mapIntervals) {
        this.mapIntervals = mapIntervals;
    }

    public Map<String, List<WaterfallChartData>> getMapIntervals() {
        return mapIntervals;
    }
}
