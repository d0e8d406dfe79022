// Stand-in for the maker's core library: a named series of values by category, in the order added. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

public class MesCategorySeries {

    private final String name;
    private final Map<String, Double> values = new LinkedHashMap<>();

    public MesCategorySeries(String name) {
        this.name = name;
    }

    public void add(String category, double value) {
        values.put(category, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, Double> getValues() {
        return values;
    }
}
