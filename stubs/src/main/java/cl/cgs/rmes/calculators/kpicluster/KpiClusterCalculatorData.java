// Stand-in for the core library's KpiClusterCalculatorData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterCalculatorData {
    public void setPropagator(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setHrpropagator(cl.cgs.rmes.calculators.reliability.HRPropagator arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setRootNode(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setAcumInterval(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setIntervalList(java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setMetricType(cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setUnitType(cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode getRootNode() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> getIntervalList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IInterval getAcumInterval() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterCalculatorData() {
    }
}
