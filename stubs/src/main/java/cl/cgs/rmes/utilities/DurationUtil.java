// Stand-in for the core library's DurationUtil: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class DurationUtil {
    public static double getMillsToHours(long arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Long getHoursToMillis(double arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
