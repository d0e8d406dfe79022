// Stand-in for the maker's core library: the OEE loss waterfall of each cluster of a calculated
// cluster tree, in hours: calendar hours, the hours lost to availability, performance and quality,
// and the effective hours, each summed over the cluster's units (see EffectivenessReportGenerator).
// Written from its callers.
package cl.cgs.rmes.calculators.kpicluster.service;

import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitNode;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.WaterfallPoint;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RmesServiceKpiClusterEffectiveness {

    public static final String OEE = "OEE";

    public RmesServiceKpiClusterEffectiveness() {
    }

    public RmesServiceKpiClusterEffectivenessResponse serve(KpiClusterRootNode root, String kind, String oeeModel, IInterval interval) throws RmesServiceKpiClusterEffectivenessException {
        ISsMetric metric = metric(root, kind);
        Map<String, WaterfallChartData> map = new LinkedHashMap<>();
        for (KpiClusterLosNode node : root.getChilds()) {
            map.put(node.getName(), waterfall(root, node, metric, oeeModel, interval));
        }
        return new RmesServiceKpiClusterEffectivenessResponse(map);
    }

    static ISsMetric metric(KpiClusterRootNode root, String kind) throws RmesServiceKpiClusterEffectivenessException {
        if (!OEE.equals(kind)) {
            throw new RmesServiceKpiClusterEffectivenessException("Tipo de efectividad no soportado: " + kind);
        }
        if (root.getPropagator() == null) {
            throw new RmesServiceKpiClusterEffectivenessException("El árbol de clusters no ha sido calculado");
        }
        return MetricFactory.getMetric(root.getConfiguration());
    }

    static WaterfallChartData waterfall(KpiClusterRootNode root, KpiClusterLosNode node, ISsMetric metric, String oeeModel, IInterval interval) {
        double[] hours = null;
        List<String> names = new ArrayList<>();
        for (KpiClusterUnitNode unit : node.getUnits()) {
            metric.calculate(root.getPropagator(), unit.getSubsystem(), interval);
            List<EffectivenessDataService> fpn = EffectivenessReportGenerator.fpn(
                    EffectivenessReportGenerator.factors(metric, oeeModel), interval.getDurInHours());
            if (hours == null) {
                hours = new double[fpn.size()];
                for (EffectivenessDataService eds : fpn) {
                    names.add(eds.getName());
                }
            }
            for (int i = 0; i < fpn.size(); i++) {
                hours[i] += fpn.get(i).getValue();
            }
        }
        if (hours == null) {
            return new WaterfallChartData(interval, null);
        }
        List<WaterfallPoint> points = new ArrayList<>();
        for (int i = 0; i < hours.length; i++) {
            points.add(new WaterfallPoint(names.get(i), hours[i]));
        }
        return new WaterfallChartData(interval, points);
    }
}
