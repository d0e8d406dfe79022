// Stand-in for the core library's ParetoDetentionCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoDetentionCalculator {
    public static java.util.Map<cl.cgs.rmes.common.Subsystem,cl.cgs.rmes.calculators.pareto.ParetoData> calculate(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, cl.cgs.rmes.common.Chain arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2, java.util.Set<cl.cgs.rmes.historicCore.interfacesRf.FailureType> arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
}
