// Stand-in for the core library's KpiClusterUnitType: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterUnitType {
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
