// Stand-in for the core library's RmesCalculatorAuue: not written yet (generated skeleton)
package cl.cgs.rmes.calculators;

public class RmesCalculatorAuue {
    public cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData calculate(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesCalculatorAuue() {
    }
}
