// Stand-in for the maker's core library: the base of the indicators that count the events, or add
// up the hours, of some tuple types. Written from the callers of those indicators.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * XxxCount: the node's failures of the types that start within the metric's interval; XxxTime:
 * their equivalent hours within it (RmesMetric.getCount / getHours).
 */
abstract class TupleTypeIndicator extends AIndicator {

    private final boolean count;
    private final Set<TupleType> types;

    TupleTypeIndicator(int index, String code, boolean count, Set<TupleType> types) {
        super(index, (count ? "Cantidad " : "Horas ") + code, (count ? "n" : "t") + code,
                (count ? "Cantidad de eventos " : "Horas de eventos ") + code, false);
        this.count = count;
        this.types = Collections.unmodifiableSet(types);
    }

    TupleTypeIndicator(int index, String code, boolean count, TupleType type) {
        this(index, code, count, EnumSet.of(type));
    }

    @Override
    public double calculate(RmesMetric metric) {
        return count ? metric.getCount(types) : metric.getHours(types);
    }
}
