// Stand-in for the maker's core library: the result of a single-interval calculator, one value per
// subsystem and plug-in indicator. Written from its callers.
package cl.cgs.rmes.plugins.calculator;

import cl.cgs.rmes.common.Subsystem;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginCalculatorSimpleData {

    private final Map<Subsystem, Map<PluginIndicator, Double>> data = new LinkedHashMap<>();

    public void put(Subsystem ss, PluginIndicator indicator, double value) {
        data.computeIfAbsent(ss, k -> new LinkedHashMap<>()).put(indicator, value);
    }

    public Map<Subsystem, Map<PluginIndicator, Double>> getData() {
        return data;
    }
}
