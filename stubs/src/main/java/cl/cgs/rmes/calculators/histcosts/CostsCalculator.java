// Stand-in for the maker's core library: the historic failure costs of every subsystem of a plant,
// the recorded cost of each failure stop on the subsystem or its descendants, in proportion to the
// part of the stop inside the interval. Written from its callers.
package cl.cgs.rmes.calculators.histcosts;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CostsCalculator {

    private final Chain chain;
    private final CostsOptions options;
    private final Map<IInterval, Map<Subsystem, CostsData>> matrix = new LinkedHashMap<>();

    public CostsCalculator(Chain chain, CostsOptions options) {
        this.chain = chain;
        this.options = options;
    }

    public void calculate(IInterval interval) throws FCCalculatorException {
        if (interval.getToAsDate().before(interval.getFromAsDate())) {
            throw new FCCalculatorException("Intervalo inválido: " + interval);
        }
        Map<Subsystem, CostsData> bySubsystem = new LinkedHashMap<>();
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        for (Subsystem ss : subsystems) {
            CostsData data = new CostsData();
            List<Subsystem> nodes = new ArrayList<>(ss.getChildrenAll());
            nodes.add(ss);
            for (Subsystem node : nodes) {
                if (node.getTuples() != null) {
                    for (Tuple tuple : node.getTuples()) {
                        if (options.isFailure(tuple.getTupleType())) {
                            data.getFailCostData().add(tuple.getCost() * share(tuple, interval));
                        }
                    }
                }
            }
            bySubsystem.put(ss, data);
        }
        matrix.put(interval, bySubsystem);
    }

    /** Fraction of the stop inside the interval (a stop of no duration counts whole when inside). */
    private static double share(Tuple tuple, IInterval interval) {
        long from = tuple.getFromAsDate().getTime();
        long to = tuple.getToAsDate().getTime();
        long start = Math.max(from, interval.getFromAsDate().getTime());
        long end = Math.min(to, interval.getToAsDate().getTime());
        if (to == from) {
            return start == from && end == to ? 1d : 0d;
        }
        return end <= start ? 0d : (double) (end - start) / (to - from);
    }

    /** Per calculated interval, the costs of each subsystem. */
    public Map<IInterval, Map<Subsystem, CostsData>> getMatrix() {
        return matrix;
    }
}
