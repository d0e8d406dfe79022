// Stand-in for the core library's KpiClusterLosNode: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterLosNode {
    public void addNode(cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitNode arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems getLos() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode> getChilds() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterLosNode(cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems arg0) {
    }
}
