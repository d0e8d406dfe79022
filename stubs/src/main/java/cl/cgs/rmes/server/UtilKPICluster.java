// Stand-in for the core library's UtilKPICluster: not written yet (generated skeleton)
package cl.cgs.rmes.server;

public class UtilKPICluster {
    public static java.lang.String getKpiClusterMetricTypeAsString(cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.String getKpiClusterUnitTypeAsString(cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType getKpiClusterMetricTypeByName(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType getKpiClusterUnitTypeByName(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType getKpiClusterMetricTypeClient(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType getKpiClusterUnitTypeClient(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
