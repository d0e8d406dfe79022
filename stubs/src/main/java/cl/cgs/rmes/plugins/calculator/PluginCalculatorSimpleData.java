// Stand-in for the core library's PluginCalculatorSimpleData: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.calculator;

public class PluginCalculatorSimpleData {
    public java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.Map<cl.cgs.rmes.plugins.calculator.PluginIndicator,java.lang.Double>> getData() {
        throw new UnsupportedOperationException("not written yet");
    }
}
