// Stand-in for the maker's core library: the failure-mode Pareto of one subsystem as a propagation
// processor collects it. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParetoFmDataRf {

    private final Map<String, FmParetoData> byMode = new LinkedHashMap<>();

    /** One event of the mode with its duration. */
    public void add(String code, String name, long durationInMills) {
        byMode.computeIfAbsent(code, k -> new FmParetoData(code, name)).add(durationInMills);
    }

    /** The modes, longest total duration first. */
    public List<FmParetoData> getFmParetoDataList() {
        List<FmParetoData> list = new ArrayList<>(byMode.values());
        list.sort((a, b) -> Long.compare(b.getTotalDurInMills(), a.getTotalDurInMills()));
        return list;
    }
}
