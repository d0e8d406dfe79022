// Stand-in for the maker's core library: cuts an interval into consecutive periods of n days,
// weeks, months or years. Written from its callers.
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.utilities.IntervalRuntimeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The periods follow each other from the start of the interval, each n units long (calendar
 * arithmetic, so a month period keeps the day and time of day of its start). Only whole periods
 * that end by the end of the interval are kept: a 10-day interval cut by WEEK gives one period and
 * an interval shorter than one unit gives none.
 */
public class IntervalCutterDefault implements IIntervalCutter {

    private final IInterval interval;
    private final TimeMetric timeMetric;
    private final int metricsByPeriod;
    private final List<IInterval> periods;

    /** @throws IntervalRuntimeException when the metric is null or n is not positive */
    public IntervalCutterDefault(IInterval interval, TimeMetric timeMetric, int metricsByPeriod) {
        this(interval, timeMetric, metricsByPeriod, Calendar.getInstance());
    }

    protected IntervalCutterDefault(IInterval interval, TimeMetric timeMetric, int metricsByPeriod, Calendar calendar) {
        if (timeMetric == null || metricsByPeriod <= 0) {
            throw new IntervalRuntimeException("No se puede cortar en períodos de " + metricsByPeriod + " " + timeMetric);
        }
        this.interval = interval;
        this.timeMetric = timeMetric;
        this.metricsByPeriod = metricsByPeriod;
        this.periods = cut((Calendar) calendar.clone());
    }

    /** The first instant at or after the start of the interval where a period may begin. */
    protected Date firstStart(Calendar calendar) {
        return interval.getFromAsDate();
    }

    private List<IInterval> cut(Calendar calendar) {
        List<IInterval> list = new ArrayList<IInterval>();
        Date end = interval.getToAsDate();
        Date start = firstStart(calendar);
        calendar.setTime(start);
        while (true) {
            calendar.add(timeMetric.getCalendarField(), metricsByPeriod);
            Date next = calendar.getTime();
            if (next.after(end)) {
                return list;
            }
            list.add(new Interval(start, next));
            start = next;
        }
    }

    @Override
    public IInterval getFullInterval() {
        if (periods.isEmpty()) {
            return interval;
        }
        return new Interval(periods.get(0).getFromAsDate(), periods.get(periods.size() - 1).getToAsDate());
    }

    @Override
    public List<IInterval> getIntervalList() {
        return new ArrayList<IInterval>(periods);
    }

    public TimeMetric getTimeMetric() {
        return timeMetric;
    }

    /** n, the units in each period. */
    public int getMetricsByPeriod() {
        return metricsByPeriod;
    }
}
