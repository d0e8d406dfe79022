// Stand-in for the maker's core library: the interval [from, to] of the historic core. Written from
// its callers.
package cl.cgs.rmes.historicCore.propagationRf;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.utilities.IntervalRuntimeException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bounds are kept as copies of the given dates. Two intervals with the same bounds are equal. An
 * interval travels to the remote test services (FCTestServices, FCClusterReportLocalBean) as a
 * serialized value.
 */
public class Interval implements IInterval, Serializable {

    private static final long serialVersionUID = 1L;

    private Date from;
    private Date to;

    /** @throws IntervalRuntimeException when a bound is null or to is before from */
    public Interval(Date from, Date to) {
        if (from == null || to == null) {
            throw new IntervalRuntimeException("Intervalo sin fecha de inicio o de término");
        }
        if (to.before(from)) {
            throw new IntervalRuntimeException("Intervalo con término " + to + " anterior al inicio " + from);
        }
        this.from = new Date(from.getTime());
        this.to = new Date(to.getTime());
    }

    @Override
    public Date getFromAsDate() {
        return new Date(from.getTime());
    }

    @Override
    public Date getToAsDate() {
        return new Date(to.getTime());
    }

    @Override
    public void setFromAsDate(Date from) {
        this.from = new Date(from.getTime());
    }

    @Override
    public void setToAsDate(Date to) {
        this.to = new Date(to.getTime());
    }

    @Override
    public double getFrom() {
        return from.getTime() / 1000d;
    }

    @Override
    public double getTo() {
        return to.getTime() / 1000d;
    }

    @Override
    public double getDurInHours() {
        return getDuration() / 3600000d;
    }

    @Override
    public long getDuration() {
        return to.getTime() - from.getTime();
    }

    @Override
    public boolean contains(Date date) {
        return !date.before(from) && !date.after(to);
    }

    @Override
    public boolean contains(double seconds) {
        return seconds >= getFrom() && seconds <= getTo();
    }

    @Override
    public boolean containsDoNotIncludeLeftBorder(Date date) {
        return date.after(from) && !date.after(to);
    }

    @Override
    public boolean containsDoNotIncludeRightBorder(Date date) {
        return !date.before(from) && date.before(to);
    }

    @Override
    public String getName() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return format.format(from) + " - " + format.format(to);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IInterval)) {
            return false;
        }
        IInterval interval = (IInterval) other;
        return from.equals(interval.getFromAsDate()) && to.equals(interval.getToAsDate());
    }

    @Override
    public int hashCode() {
        return from.hashCode() * 31 + to.hashCode();
    }

    @Override
    public String toString() {
        return "[" + getName() + "]";
    }
}
