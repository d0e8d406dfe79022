// Stand-in for the maker's core library: converts durations between milliseconds and hours. Written from
// its callers.
package cl.cgs.rmes.utilities;

public class DurationUtil {

    private static final double MILLIS_PER_HOUR = 3600000D;

    public static double getMillsToHours(long millis) {
        return millis / MILLIS_PER_HOUR;
    }

    public static Long getHoursToMillis(double hours) {
        return Math.round(hours * MILLIS_PER_HOUR);
    }
}
