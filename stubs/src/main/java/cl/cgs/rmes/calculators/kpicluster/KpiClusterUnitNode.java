// Stand-in for the core library's KpiClusterUnitNode: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterUnitNode {
    public KpiClusterUnitNode(cl.cgs.rmes.common.Subsystem arg0) {
    }
}
