/*
 * Keeps shared static date formatters. init builds two local-zone formatters from the zone that
 * TimeZoneFactory supplies, one per pattern, plus a UTC one, and the static helpers format or
 * parse through them. The fields stay null until init runs, so any helper called earlier throws a
 * NullPointerException.
 */
package cl.cgs.rmesdata.transform.core.time;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RMDTimeManager {

    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_FORMAT_SHOW = "dd-MM-yyyy HH:mm:ss";

    public static SimpleDateFormat dateTimeFormatter;
    public static SimpleDateFormat dateTimeFormatterShow;
    public static SimpleDateFormat dateTimeFormatterUTC;

    public static void init() {
        dateTimeFormatter = new SimpleDateFormat(DATETIME_FORMAT);
        dateTimeFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
        dateTimeFormatterShow = new SimpleDateFormat(DATETIME_FORMAT_SHOW);
        dateTimeFormatterShow.setTimeZone(TimeZoneFactory.getTimeZone());
        dateTimeFormatterUTC = new SimpleDateFormat(DATETIME_FORMAT);
        dateTimeFormatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String getFormattedDate(Date d) {
        return dateTimeFormatterShow.format(d);
    }

    /**
     * Parses only the day-first display pattern, read in the local zone, and not the year-first
     * DATETIME_FORMAT.
     */
    public static Date getParsedDate(String date_to_parse) throws ParseException {
        return dateTimeFormatterShow.parse(date_to_parse);
    }

    public static String getFormattedDateUTC(Date d) {
        return dateTimeFormatterUTC.format(d);
    }

}
