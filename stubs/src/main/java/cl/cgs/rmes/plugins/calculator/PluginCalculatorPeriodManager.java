// Stand-in for the maker's core library: one subsystem's values in a period calculation, per
// indicator and cut interval, plus the value over the whole (accumulated) interval. Written from
// its callers.
package cl.cgs.rmes.plugins.calculator;

import java.util.HashMap;
import java.util.Map;

public class PluginCalculatorPeriodManager {

    private final Map<PluginIndicator, double[]> values = new HashMap<>();
    private final Map<PluginIndicator, Double> acumValues = new HashMap<>();
    private final int intervalCount;

    public PluginCalculatorPeriodManager(int intervalCount) {
        this.intervalCount = intervalCount;
    }

    public void setValue(PluginIndicator indicator, int intervalIndex, double value) {
        values.computeIfAbsent(indicator, k -> new double[intervalCount])[intervalIndex] = value;
    }

    public void setAcumValue(PluginIndicator indicator, double value) {
        acumValues.put(indicator, value);
    }

    public double getValue(PluginIndicator indicator, int intervalIndex) {
        double[] v = values.get(indicator);
        return v == null ? 0d : v[intervalIndex];
    }

    public double getAcumValue(PluginIndicator indicator) {
        Double v = acumValues.get(indicator);
        return v == null ? 0d : v;
    }
}
