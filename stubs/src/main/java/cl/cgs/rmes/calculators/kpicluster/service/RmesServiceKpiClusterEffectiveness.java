// Stand-in for the core library's RmesServiceKpiClusterEffectiveness: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectiveness {
    public cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessResponse serve(cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode arg0, java.lang.String arg1, java.lang.String arg2, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesServiceKpiClusterEffectiveness() {
    }
}
