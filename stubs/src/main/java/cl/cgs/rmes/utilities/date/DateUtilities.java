// Stand-in for the core library's DateUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.date;

public class DateUtilities {
    public static java.util.Date setHourMinutesSecondsMilisToZero(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Date setHour(java.util.Date arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.Date parse(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
