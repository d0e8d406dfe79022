/*
 * Converts date strings and Dates between the JVM default time zone and the fixed America/La_Paz
 * zone, but only when one of the Utilities environment checks returns true; otherwise the input is
 * returned unchanged. The string methods parse with one formatter and format with the other, so
 * the direction depends on which formatter carries the fixed zone. The Date methods round-trip
 * through the "dd-MM-yyyy HH:mm:ss" text form and delegate to the string methods. A null input
 * gives null, and a parse failure is logged and returns the original string (or null for Dates).
 */
package cl.cgs.rmesdata.datasource.pisystem.stops;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.resources.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PITimeZoneConverter {

    private static final ILogger LOG = new LoggerWrapper(PITimeZoneConverter.class);

    /**
     * Reads the text as America/La_Paz time and writes it in the default zone. If the default zone
     * were UTC, "06:00:00" would become "10:00:00".
     */
    public static String getDateConvertedToReal(String strDate, String OUTPUT_DATE_FORMAT) {
        if (strDate != null) {
            String pattern = OUTPUT_DATE_FORMAT;
            if (Utilities.runningAndina() || Utilities.runningCodelcoCorporativo() || Utilities.runningEnterpriseChuqui()) {
                try {
                    TimeZone timeZone = TimeZone.getTimeZone("America/La_Paz");
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
                    SimpleDateFormat dateFormatter2 = new SimpleDateFormat(pattern);
                    dateFormatter2.setTimeZone(timeZone);
                    Date date2 = dateFormatter2.parse(strDate);
                    String parsed = dateFormatter.format(date2);
                    return parsed;
                } catch (ParseException ex) {
                    LOG.error("Format Exception", ex);
                    return strDate;
                }
            }
            return strDate;
        }
        return null;
    }

    /**
     * Opposite direction: reads the text in the default zone and writes it as America/La_Paz time,
     * so with a UTC default "10:00:00" becomes "06:00:00". The pattern is used for both parsing
     * and output.
     */
    public static String getDateConvertedToServer(String strDate, String OUTPUT_DATE_FORMAT) {
        if (strDate != null) {
            String pattern = OUTPUT_DATE_FORMAT;
            if (Utilities.runningAndina() || Utilities.runningCodelcoCorporativo() || Utilities.runningEnterpriseChuqui()) {
                try {
                    TimeZone timeZone = TimeZone.getTimeZone("America/La_Paz");
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
                    SimpleDateFormat dateFormatter2 = new SimpleDateFormat(pattern);
                    dateFormatter2.setTimeZone(timeZone);
                    Date date2 = dateFormatter.parse(strDate);
                    String parsed = dateFormatter2.format(date2);
                    return parsed;
                } catch (ParseException ex) {
                    LOG.error("Format Exception", ex);
                    return strDate;
                }
            }
            return strDate;
        }
        return null;
    }

    /**
     * Going through a seconds-precision string drops any milliseconds from the returned Date.
     */
    public static Date convertToReal(Date date) {
        if (date != null) {
            try {
                String pattern = "dd-MM-yyyy HH:mm:ss";
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                String converted = getDateConvertedToReal(dateFormat.format(date), dateFormat.toPattern());
                return dateFormat.parse(converted);
            } catch (ParseException ex) {
                LOG.error("Parser error, Real", ex);
                return null;
            }
        }

        return null;
    }

    public static Date convertToServer(Date date) {
        if (date != null) {
            try {
                String pattern = "dd-MM-yyyy HH:mm:ss";
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                String converted = getDateConvertedToServer(dateFormat.format(date), dateFormat.toPattern());
                return dateFormat.parse(converted);
            } catch (ParseException ex) {
                LOG.error("Parser Exception server", ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Same conversion as getDateConvertedToServer, but enabled by only two of the three
     * environment checks.
     */
    public static String getPiDateConvertedToServer(String date, String toPattern) {
        String pattern = toPattern;
        if (date != null) {
            if (Utilities.runningCodelcoCorporativo() || Utilities.runningEnterpriseChuqui()) {
                try {
                    TimeZone timeZone = TimeZone.getTimeZone("America/La_Paz");
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
                    SimpleDateFormat dateFormatter2 = new SimpleDateFormat(pattern);
                    dateFormatter2.setTimeZone(timeZone);
                    Date date2 = dateFormatter.parse(date);
                    String parsed = dateFormatter2.format(date2);
                    return parsed;
                } catch (ParseException ex) {
                    LOG.error("Format Exception", ex);
                    return date;
                }
            }
            return date;
        }
        return null;
    }

}
