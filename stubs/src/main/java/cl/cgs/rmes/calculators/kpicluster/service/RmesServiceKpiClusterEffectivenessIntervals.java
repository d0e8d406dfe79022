// Stand-in for the core library's RmesServiceKpiClusterEffectivenessIntervals: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectivenessIntervals {
    public cl.cgs.rmes.calculators.kpicluster.service.RmesServiceKpiClusterEffectivenessIntervalsResponse serve(cl.cgs.rmes.calculators.kpicluster.KpiClusterRootNode arg0, java.lang.String arg1, java.lang.String arg2, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg3, java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesServiceKpiClusterEffectivenessIntervals() {
    }
}
