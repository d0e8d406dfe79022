// Stand-in for the core library's KpiClusterRootNode: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterRootNode {
    public void addNode(cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode> getChilds() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterRootNode() {
    }
}
