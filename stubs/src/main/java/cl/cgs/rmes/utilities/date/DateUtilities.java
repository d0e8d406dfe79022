// Stand-in for the maker's core library: date helpers. Written from its callers.
package cl.cgs.rmes.utilities.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtilities {

    /** The format parse reads: "01/01/2000, 00:00:00". */
    public static final String FULL_FORMAT = "dd/MM/yyyy, HH:mm:ss";

    public static Date setHourMinutesSecondsMilisToZero(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The date's day at the time "HH:mm" or "HH:mm:ss". */
    public static Date setHour(Date date, String time) {
        String[] parts = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(setHourMinutesSecondsMilisToZero(date));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        return calendar.getTime();
    }

    public static Date parse(String text) {
        try {
            return new SimpleDateFormat(FULL_FORMAT).parse(text);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Not a date of the form " + FULL_FORMAT + ": " + text, ex);
        }
    }
}
