// Stand-in for the maker's core library: dates of a plant's working days. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.properties.values.WorkdayTime;

import java.util.Calendar;
import java.util.Date;

public class WorkingDayUtilities {

    /** The start of the working day of the date's day: that day at the plant's workday hour and minute. */
    public static Date adjustStartDate(Date date, WorkdayTime workdayTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, workdayTime.getHour());
        calendar.set(Calendar.MINUTE, workdayTime.getMin());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
