// Stand-in for the core library's ParetoCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.failuremodes;

public class ParetoCalculator {
    public static cl.cgs.rmes.plugins.calculator.PluginCalculatorSimpleData calculate(cl.cgs.rmes.historicCoreImpl.metric.ISsMetric arg0, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg1, cl.cgs.rmes.common.Chain arg2, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg3) {
        throw new UnsupportedOperationException("not written yet");
    }
}
