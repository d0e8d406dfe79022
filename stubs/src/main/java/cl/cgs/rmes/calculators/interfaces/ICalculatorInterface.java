// Stand-in for the core library's ICalculatorInterface: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.interfaces;

public interface ICalculatorInterface {
    cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData calculate(cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg0, cl.cgs.rmes.common.Chain arg1, cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter arg2);
}
