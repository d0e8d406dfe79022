// Stand-in for the maker's core library: one failure of a subsystem as the reliability
// calculations see it (from, to). Written from its callers.
package cl.cgs.rmes.calculators.reliability;

import java.util.Date;

public class HRTuple {

    private final Date from;
    private final Date to;

    public HRTuple(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public double getDurInHours() {
        return (to.getTime() - from.getTime()) / 3600000d;
    }
}
