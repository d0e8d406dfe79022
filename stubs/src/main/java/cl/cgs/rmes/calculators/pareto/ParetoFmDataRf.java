// Stand-in for the maker's core library: the failure-mode Pareto of one subsystem as a propagation
// processor collects it (events and lost time per failure mode). Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParetoFmDataRf {

    private final Map<String, FmParetoData> byMode = new LinkedHashMap<>();

    /** One event of the failure mode with the hours it cost. */
    public void add(String failureMode, double hours) {
        byMode.computeIfAbsent(failureMode, k -> new FmParetoData(failureMode, failureMode)).add(Math.round(hours * 3600000d));
    }
}
