// Stand-in for the maker's core library: a failure (stop) of a node as propagation gives it, with
// its causes. Written from its callers.
package cl.cgs.rmes.historicCore.propagation;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A stop of a node from getFrom() to getTo() (seconds since the epoch, like IInterval.getFrom()),
 * led all along by one event: the earliest-starting of the events that keep the node stopped. Its
 * type is that event's type. getImpact() is the share of the node stopped, averaged over the stop
 * (1 for a full stop), so getDurInHours() * getImpact() are the equivalent hours lost.
 */
public class RmesFailureComposite {

    private final long fromMillis;
    private final long toMillis;
    private final TupleType type;
    private final double impact;
    private final List<RmesFailureUnit> units;

    RmesFailureComposite(long fromMillis, long toMillis, TupleType type, double impact, List<RmesFailureUnit> units) {
        this.fromMillis = fromMillis;
        this.toMillis = toMillis;
        this.type = type;
        this.impact = impact;
        this.units = Collections.unmodifiableList(units);
    }

    public double getFrom() {
        return fromMillis / 1000d;
    }

    public double getTo() {
        return toMillis / 1000d;
    }

    public Date getFromAsDate() {
        return new Date(fromMillis);
    }

    public Date getToAsDate() {
        return new Date(toMillis);
    }

    public double getDurInHours() {
        return (toMillis - fromMillis) / 3600000d;
    }

    public TupleType getType() {
        return type;
    }

    public double getImpact() {
        return impact;
    }

    /** One unit per event that kept the node stopped during this failure. */
    public List<RmesFailureUnit> getUnits() {
        return units;
    }
}
