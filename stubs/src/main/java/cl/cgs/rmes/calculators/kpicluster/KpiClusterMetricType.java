// Stand-in for the core library's KpiClusterMetricType: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterMetricType {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
