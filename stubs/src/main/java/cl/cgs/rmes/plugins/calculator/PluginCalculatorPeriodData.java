// Stand-in for the core library's PluginCalculatorPeriodData: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.calculator;

public class PluginCalculatorPeriodData {
    public java.util.List<cl.cgs.rmes.plugins.calculator.PluginIndicator> getOrdererIndicators() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> getOrdererIntervals() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.common.Subsystem,cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodManager> getSubsystemToDataMap() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getValue(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.plugins.calculator.PluginIndicator arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.plugins.calculator.PluginIndicator[] getOrdererIndicatorsArray() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IInterval[] getOrdererIntervalsArray() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getAcumValue(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.plugins.calculator.PluginIndicator arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
