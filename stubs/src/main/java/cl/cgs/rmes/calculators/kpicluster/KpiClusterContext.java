// Stand-in for the core library's KpiClusterContext: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterContext {
    public cl.cgs.rmes.calculators.kpicluster.KpiClusterKpis getKpis() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getConfiguration() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getRoot() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterContext(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.properties.Configuration arg1) {
    }
}
