// Stand-in for the core library's EffectivenessReportGenerator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.oee;

public class EffectivenessReportGenerator {
    public static java.lang.String effectivnessJsonExport(cl.cgs.rmes.common.Subsystem arg0, java.util.List<cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService> arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.List<cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService>> getOeeReport(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, java.lang.Object arg2, cl.cgs.rmes.properties.Configuration arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.List<cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService>> getFPNReport(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg2, cl.cgs.rmes.properties.Configuration arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.List<cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService>> getOeeReportFiltred(java.util.List<cl.cgs.rmes.common.Subsystem> arg0, cl.cgs.rmes.common.Chain arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg3, cl.cgs.rmes.properties.Configuration arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
}
