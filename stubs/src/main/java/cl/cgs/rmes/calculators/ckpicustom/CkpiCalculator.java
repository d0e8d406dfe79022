// Stand-in for the core library's CkpiCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.ckpicustom;

public class CkpiCalculator {
    public java.util.Map<cl.cgs.rmes.common.Subsystem,java.lang.String> calculateKpisFilterByNicks(cl.cgs.rmes.properties.Configuration arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, java.util.List<java.lang.String> arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.common.Subsystem,java.lang.String> calculateAllKpis(cl.cgs.rmes.historicCore.propagationRf.Interval arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public CkpiCalculator(cl.cgs.rmes.common.Chain arg0, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg1, cl.cgs.rmes.properties.Configuration arg2) {
    }
}
