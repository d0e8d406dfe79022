// Stand-in for the maker's core library: the interval cutter on a configured calendar (first day of
// week, time zone). Written from its callers.
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;

import java.util.Calendar;
import java.util.Date;

/**
 * Cuts like IntervalCutterDefault with the calendar's arithmetic; weekly periods begin on the
 * calendar's first day of week (at the time of day of the interval's start), so a leading part of
 * the interval before that day belongs to no period.
 */
public class IntervalCutterCustomCalendar extends IntervalCutterDefault {

    public IntervalCutterCustomCalendar(IInterval interval, TimeMetric timeMetric, int metricsByPeriod, Calendar calendar) {
        super(interval, timeMetric, metricsByPeriod, calendar);
    }

    @Override
    protected Date firstStart(Calendar calendar) {
        Date start = super.firstStart(calendar);
        if (getTimeMetric() != TimeMetric.WEEK) {
            return start;
        }
        calendar.setTime(start);
        while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }
}
