// Stand-in for the maker's core library: the KPI values of one cluster node, per KPI and interval
// (interval index -1 is the accumulated interval). Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.IIndicator;

import java.util.HashMap;
import java.util.Map;

public class KpiClusterData {

    private final KpiClusterKpis kpis;
    private final int intervalCount;
    private final Map<Integer, double[]> values = new HashMap<>();

    KpiClusterData(KpiClusterKpis kpis, int intervalCount) {
        this.kpis = kpis;
        this.intervalCount = intervalCount;
    }

    void setValue(int kpiIndex, int intervalIndex, double value) {
        values.computeIfAbsent(kpiIndex, k -> new double[intervalCount + 1])[intervalIndex + 1] = value;
    }

    /** 0 for a KPI or interval that was not calculated. */
    public double getValue(int kpiIndex, int intervalIndex) {
        double[] v = values.get(kpiIndex);
        return v == null || intervalIndex + 1 >= v.length ? 0d : v[intervalIndex + 1];
    }

    public double getValue(IIndicator kpi, int intervalIndex) {
        return getValue(kpis.getIndex(kpi), intervalIndex);
    }
}
