// Stand-in for the maker's core library: makes the intervals of the historic core. Written from its
// callers.
package cl.cgs.rmes.historicCore;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.utilities.IntervalRuntimeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IntervalFactory {

    /**
     * The text form of the bounds that create(String, String) reads, e.g. "01/01/2024 08:00:00";
     * the date's parts may also be separated by '-', as the on-demand KPI requests write them.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /** @throws IntervalRuntimeException when a bound is null or to is before from */
    public static IInterval create(Date from, Date to) {
        return new Interval(from, to);
    }

    /** @throws IntervalRuntimeException when a bound is not in DATE_FORMAT or to is before from */
    public static IInterval create(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setLenient(false);
        try {
            return new Interval(format.parse(from.replace('-', '/')), format.parse(to.replace('-', '/')));
        } catch (ParseException | NullPointerException ex) {
            throw new IntervalRuntimeException("Fechas de intervalo no válidas: " + from + ", " + to
                    + " (se espera " + DATE_FORMAT + ")", ex);
        }
    }
}
