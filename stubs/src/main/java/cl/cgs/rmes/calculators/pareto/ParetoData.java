// Stand-in for the maker's core library: the stop-type Pareto of one subsystem, the hours lost to
// each stop type. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ParetoData {

    private final Map<TupleType, Double> byType = new EnumMap<>(TupleType.class);

    public void add(TupleType type, double hours) {
        byType.merge(type, hours, Double::sum);
    }

    /** The types with stops, most hours first. */
    public List<TupleType> getTypes() {
        List<TupleType> types = new ArrayList<>(byType.keySet());
        types.sort((a, b) -> Double.compare(getHours(b), getHours(a)));
        return types;
    }

    public double getHours(TupleType type) {
        return byType.getOrDefault(type, 0d);
    }
}
