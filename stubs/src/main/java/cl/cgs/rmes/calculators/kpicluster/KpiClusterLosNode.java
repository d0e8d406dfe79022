// Stand-in for the maker's core library: a cluster, a list of subsystems (LOS) with its unit nodes
// and, after KpiClusterCalculator, its KPI values. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;

import java.util.ArrayList;
import java.util.List;

public class KpiClusterLosNode {

    private final ListOfSubsystems los;
    private final List<KpiClusterUnitNode> units = new ArrayList<>();
    protected final List<KpiClusterLosNode> childs = new ArrayList<>();
    private KpiClusterData data;

    public KpiClusterLosNode(ListOfSubsystems los) {
        this.los = los;
    }

    public void addNode(KpiClusterUnitNode unit) {
        units.add(unit);
    }

    public List<KpiClusterUnitNode> getUnits() {
        return units;
    }

    /** The clusters under this node (only the root has any). */
    public List<KpiClusterLosNode> getChilds() {
        return childs;
    }

    public ListOfSubsystems getLos() {
        return los;
    }

    public String getName() {
        return los == null ? "" : los.getNameOfList();
    }

    public KpiClusterData getData() {
        return data;
    }

    void setData(KpiClusterData data) {
        this.data = data;
    }
}
