// Stand-in for the maker's core library: cuts and intersections of intervals. Written from its
// callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;

import java.util.Date;

public class IntervalUtilities {

    /**
     * The part of [from, to] inside the interval, or null when they do not overlap (touching at a
     * single instant is no overlap).
     */
    public static IInterval cut(Date from, Date to, IInterval interval) {
        long start = Math.max(from.getTime(), interval.getFromAsDate().getTime());
        long end = Math.min(to.getTime(), interval.getToAsDate().getTime());
        return end > start ? new Interval(new Date(start), new Date(end)) : null;
    }

    /**
     * The same cut with all bounds as seconds since the epoch (IInterval.getFrom()/getTo()), e.g. a
     * failure from 10:00 to 14:00 cut to an interval starting at 12:00 gives 12:00 to 14:00; null
     * when they do not overlap.
     */
    public static IInterval cut(double from, double to, double intervalFrom, double intervalTo) {
        double start = Math.max(from, intervalFrom);
        double end = Math.min(to, intervalTo);
        if (end <= start) {
            return null;
        }
        return new Interval(new Date(Math.round(start * 1000d)), new Date(Math.round(end * 1000d)));
    }

    /** True when the two intervals share more than a border instant. */
    public static boolean intersectDoNotIncludeBorder(IInterval first, IInterval second) {
        return first.getFromAsDate().before(second.getToAsDate()) && second.getFromAsDate().before(first.getToAsDate());
    }
}
