/*
 * Format checks of the dates ("dd-MM-yyyy") and hours ("HH:mm:ss") that the mobile services receive.
 */
package cl.cgs.engine.ejb.util.validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SUtilValidatorDate {

    public static Boolean isDateValid(String date) {
        // The regex fixes the exact shape, which parse alone would not do, because parse accepts
        // trailing text after a valid prefix. The strict parse then rejects impossible values such
        // as "31-02-2020".
        return date != null && date.matches("\\d{2}-\\d{2}-\\d{4}") && parses("dd-MM-yyyy", date);
    }

    public static Boolean isHourValid(String hour) {
        return hour != null && hour.matches("\\d{2}:\\d{2}:\\d{2}") && parses("HH:mm:ss", hour);
    }

    private static boolean parses(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Lenient parsing would roll month 13 or hour 25 over into the next year or day and accept
        // them.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException ex) {
            return false;
        }
    }
}
