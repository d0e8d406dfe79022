/*
 * Builds report time intervals from a day string in dd-mm-aaaa form and a report time in hh:mm:ss
 * form, and picks the subsystems a report should cover. Both interval builders check the two
 * strings, split them into numeric parts and ask SUtilInterval for an interval shifted back from
 * that moment. The last-quarter variant then moves the interval's start onto a given weekday.
 * Every method is static and shares only the logger.
 */
package cl.cgs.engine.ejb.local.services.mobile;

import cl.cgs.engine.ejb.util.SUtilInterval;
import cl.cgs.engine.ejb.util.validator.SUtilValidatorDate;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MobileUtil
{

    private final static ILogger LOG = new LoggerWrapper(MobileUtil.class);

    /**
     * Gets its result from the same parsing and validation as buidInterval, with -90 as the shift
     * instead of -7, and then adjusts only the start of the interval; the end is left as
     * SUtilInterval built it.
     */
    public static IInterval buidIntervalLQ(String dateTo, String horaReporte,
            int dayOfWeek)
    {

        if (!SUtilValidatorDate.isDateValid(dateTo))
        {
            throw new RuntimeException(
                    "El formato debe ser dd-mm-aaaa, el valor usado actualemtne es: " + dateTo);
        }
        if (!SUtilValidatorDate.isHourValid(horaReporte))
        {
            throw new RuntimeException(
                    "El formato debe ser hh:mm:ss, el valor usado actualemtne es: " + horaReporte);
        }
        // Parts are read in day, month, year order; a part that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        String[] splitDate = dateTo.split("-");
        int day = Integer.valueOf(splitDate[0]);
        int month = Integer.valueOf(splitDate[1]);
        int year = Integer.valueOf(splitDate[2]);

        // A report time such as 08:30:00 becomes hours 8, minute 30, seconds 0.
        String[] splitHour = horaReporte.split(":");
        int hours = Integer.valueOf(splitHour[0]);
        int minute = Integer.valueOf(splitHour[1]);
        int seconds = Integer.valueOf(splitHour[2]);
        IInterval interval = SUtilInterval.buidShiftedInterval(day, month, year,
                hours, minute, seconds, -90);
        Date fromAsDate = interval.getFromAsDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromAsDate);
        // Setting DAY_OF_WEEK keeps the Calendar's current week and changes only the weekday, so
        // the start may move a few days earlier or later, never to another week.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // The Date returned by the interval is changed in place, and it is then set back on the
        // interval.
        fromAsDate.setTime(calendar.getTimeInMillis());
        interval.setFromAsDate(fromAsDate);
        return interval;
    }

    /**
     * Either bad string throws a RuntimeException before any parsing; the returned interval is
     * exactly what buidShiftedInterval builds.
     */
    public static IInterval buidInterval(String dateTo, String horaReporte)
    {

        if (!SUtilValidatorDate.isDateValid(dateTo))
        {
            throw new RuntimeException(
                    "El formato debe ser dd-mm-aaaa, el valor usado actualemtne es: " + dateTo);
        }
        if (!SUtilValidatorDate.isHourValid(horaReporte))
        {
            throw new RuntimeException(
                    "El formato debe ser hh:mm:ss, el valor usado actualemtne es: " + horaReporte);
        }
        String[] splitDate = dateTo.split("-");
        int day = Integer.valueOf(splitDate[0]);
        int month = Integer.valueOf(splitDate[1]);
        int year = Integer.valueOf(splitDate[2]);

        String[] splitHour = horaReporte.split(":");
        int hours = Integer.valueOf(splitHour[0]);
        int minute = Integer.valueOf(splitHour[1]);
        int seconds = Integer.valueOf(splitHour[2]);
        IInterval interval = SUtilInterval.buidShiftedInterval(day, month, year,
                hours, minute, seconds, -7);
        return interval;
    }

    /**
     * A null filter throws at isEmpty.
     */
    static public List<Subsystem> getSsFiltredList(Subsystem rootSubsystem,
            List<String> filter)
    {
        if (filter.isEmpty())
        {
            LOG.info(
                    "El listado de equipos para filtro está vacío, se trabajará con todos los equipos la planta");
            // An empty filter selects every child of the root instead of none.
            return rootSubsystem.getChildrenAll();
        }
        List<Subsystem> list = new ArrayList<>();
        for (String nick : filter)
        {
            // Nicks that match nothing are skipped without logging, so the result may be shorter
            // than the filter; a nick listed twice adds its subsystem twice.
            Subsystem ss = rootSubsystem.search(new FindByNickCriteria(nick));
            if (ss != null)
            {
                list.add(ss);
            }
        }
        return list;
    }
}
