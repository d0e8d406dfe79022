// Stand-in for the maker's core library: the cluster KPI calculation. For every cluster under the
// root, every KPI of the context and every interval of the list (and the accumulated interval,
// index -1), the units' values from the metric over the propagated plant are combined by the
// metric type (mean, or total for hours and counts) and time values are given in the unit type.
// Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.List;

public class KpiClusterCalculator {

    public static void calculate(KpiClusterCalculatorData data, KpiClusterContext context) throws CalculateException {
        ISsPropagator propagator = data.getPropagator();
        if (propagator == null) {
            throw new IllegalArgumentException("El cálculo de cluster requiere un propagador");
        }
        KpiClusterMetricType metricType = data.getMetricType() == null ? KpiClusterMetricType.AVERAGE : data.getMetricType();
        KpiClusterUnitType unitType = data.getUnitType() == null ? KpiClusterUnitType.HOURS : data.getUnitType();
        KpiClusterKpis kpis = context.getKpis();
        List<Integer> indexes = kpis.getIndexes();
        List<IIndicator> allKpis = kpis.getAllKpis();
        ISsMetric metric = MetricFactory.getMetric(context.getConfiguration());
        List<IInterval> intervals = data.getIntervalList();
        KpiClusterRootNode root = data.getRootNode();
        for (KpiClusterLosNode node : root.getChilds()) {
            KpiClusterData values = new KpiClusterData(kpis, intervals.size());
            for (int i = -1; i < intervals.size(); i++) {
                IInterval interval = i < 0 ? data.getAcumInterval() : intervals.get(i);
                double[] sums = new double[indexes.size()];
                for (KpiClusterUnitNode unit : node.getUnits()) {
                    metric.calculate(propagator, unit.getSubsystem(), interval);
                    for (int k = 0; k < indexes.size(); k++) {
                        double v = metric.get(allKpis.get(k));
                        sums[k] += Double.isFinite(v) ? v : 0d;
                    }
                }
                int n = node.getUnits().size();
                for (int k = 0; k < indexes.size(); k++) {
                    int index = indexes.get(k);
                    double v = metricType == KpiClusterMetricType.TOTAL && kpis.isAdditive(index) || n == 0 ? sums[k] : sums[k] / n;
                    values.setValue(index, i, kpis.isTime(index) ? v / unitType.getHours() : v);
                }
            }
            node.setData(values);
        }
        root.setCalculated(propagator, context.getConfiguration());
    }
}
