// Stand-in for the core library's JackKnifeCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.jackknife;

public class JackKnifeCalculator {
    public java.util.Map<cl.cgs.rmes.calculators.jackknife.JackKnifeComparable,cl.cgs.rmes.calculators.jackknife.DispData> disp(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, cl.cgs.rmes.common.Chain arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.calculators.jackknife.JackKnifeComparable,cl.cgs.rmes.calculators.jackknife.DispData> disp(cl.cgs.rmes.properties.Configuration arg0, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg1, cl.cgs.rmes.common.Chain arg2, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.calculators.jackknife.JackKnifeComparable,cl.cgs.rmes.calculators.jackknife.DispData> dispFiltred(java.util.List<cl.cgs.rmes.common.Subsystem> arg0, cl.cgs.rmes.properties.Configuration arg1, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg2, cl.cgs.rmes.common.Chain arg3, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg4) {
        throw new UnsupportedOperationException("not written yet");
    }
    public JackKnifeCalculator(cl.cgs.rmes.properties.Configuration arg0) {
    }
    public JackKnifeCalculator() {
    }
}
