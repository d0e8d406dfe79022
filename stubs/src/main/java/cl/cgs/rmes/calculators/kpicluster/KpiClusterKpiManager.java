// Stand-in for the core library's KpiClusterKpiManager: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterKpiManager {
    public java.util.List<cl.cgs.rmes.historicCore.indicator.IIndicator> getSelectedKpis() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterKpiManager(java.lang.Object arg0) {
    }
}
