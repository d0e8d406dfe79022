// Stand-in for the maker's core library: a unit (subsystem) of a cluster. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.common.Subsystem;

public class KpiClusterUnitNode {

    private final Subsystem subsystem;

    public KpiClusterUnitNode(Subsystem subsystem) {
        this.subsystem = subsystem;
    }

    public Subsystem getSubsystem() {
        return subsystem;
    }
}
