// Stand-in for the maker's core library: the OEE loss waterfalls of each cluster of a calculated
// cluster tree, over the full interval and then each interval of the list. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster.service;

import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RmesServiceKpiClusterEffectivenessIntervals {

    public RmesServiceKpiClusterEffectivenessIntervals() {
    }

    public RmesServiceKpiClusterEffectivenessIntervalsResponse serve(KpiClusterRootNode root, String kind, String oeeModel, IInterval fullInterval, List<IInterval> intervals) throws RmesServiceKpiClusterEffectivenessException {
        ISsMetric metric = RmesServiceKpiClusterEffectiveness.metric(root, kind);
        List<IInterval> all = new ArrayList<>();
        all.add(fullInterval);
        all.addAll(intervals);
        Map<String, List<WaterfallChartData>> map = new LinkedHashMap<>();
        for (KpiClusterLosNode node : root.getChilds()) {
            List<WaterfallChartData> list = new ArrayList<>();
            for (IInterval interval : all) {
                list.add(RmesServiceKpiClusterEffectiveness.waterfall(root, node, metric, oeeModel, interval));
            }
            map.put(node.getName(), list);
        }
        return new RmesServiceKpiClusterEffectivenessIntervalsResponse(map);
    }
}
