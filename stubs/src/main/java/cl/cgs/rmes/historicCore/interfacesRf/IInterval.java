// Stand-in for the maker's core library: a time interval of the historic core. Written from its
// callers.
package cl.cgs.rmes.historicCore.interfacesRf;

import java.util.Date;

/**
 * A time interval [from, to]. getFrom()/getTo() give the bounds as seconds since the epoch (the unit
 * of Tuple.getFrom()/getTo()), getDuration() the length in milliseconds (the unit of
 * Tuple.getDuration()) and getDurInHours() the length in hours.
 */
public interface IInterval {

    Date getFromAsDate();

    Date getToAsDate();

    void setFromAsDate(Date from);

    void setToAsDate(Date to);

    /** Bound as seconds since the epoch. */
    double getFrom();

    /** Bound as seconds since the epoch. */
    double getTo();

    double getDurInHours();

    /** Length in milliseconds. */
    long getDuration();

    /** True when from <= date <= to. */
    boolean contains(Date date);

    /** True when from <= seconds <= to, seconds counted from the epoch. */
    boolean contains(double seconds);

    /** True when from < date <= to. */
    boolean containsDoNotIncludeLeftBorder(Date date);

    /** True when from <= date < to. */
    boolean containsDoNotIncludeRightBorder(Date date);

    /** The bounds as text, for logs and titles. */
    String getName();
}
