// Stand-in for the core library's PluginCalculatorPeriodManager: not written yet (generated skeleton)
package cl.cgs.rmes.plugins.calculator;

public class PluginCalculatorPeriodManager {
}
