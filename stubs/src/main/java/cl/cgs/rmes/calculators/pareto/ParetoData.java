// Stand-in for the maker's core library: the stop-type Pareto of one subsystem, hours and number of
// stops per type. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ParetoData {

    private final Map<TupleType, double[]> byType = new EnumMap<>(TupleType.class);

    public void add(TupleType type, double hours) {
        double[] v = byType.computeIfAbsent(type, k -> new double[2]);
        v[0] += hours;
        v[1]++;
    }

    /** The types with stops, most hours first. */
    public List<TupleType> getTypes() {
        List<TupleType> types = new ArrayList<>(byType.keySet());
        types.sort((a, b) -> Double.compare(getHours(b), getHours(a)));
        return types;
    }

    public double getHours(TupleType type) {
        double[] v = byType.get(type);
        return v == null ? 0d : v[0];
    }

    public double getCount(TupleType type) {
        double[] v = byType.get(type);
        return v == null ? 0d : v[1];
    }
}
