// Stand-in for the maker's core library: the KPIs chosen for a cluster report. Written from its
// callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.IIndicator;

import java.util.ArrayList;
import java.util.List;

public class KpiClusterKpiManager {

    private final List<IIndicator> selected;

    public KpiClusterKpiManager(List<IIndicator> selected) {
        this.selected = new ArrayList<>(selected);
    }

    public List<IIndicator> getSelectedKpis() {
        return selected;
    }
}
