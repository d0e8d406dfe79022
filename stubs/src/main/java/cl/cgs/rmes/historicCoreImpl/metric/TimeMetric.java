// Stand-in for the maker's core library: the calendar unit an interval cutter counts in. Written
// from its callers.
package cl.cgs.rmes.historicCoreImpl.metric;

import java.util.Calendar;

public enum TimeMetric {
    DAY(Calendar.DAY_OF_MONTH, "Día"),
    WEEK(Calendar.WEEK_OF_YEAR, "Semana"),
    MONTH(Calendar.MONTH, "Mes"),
    YEAR(Calendar.YEAR, "Año");

    private final int calendarField;
    private final String name;

    TimeMetric(int calendarField, String name) {
        this.calendarField = calendarField;
        this.name = name;
    }

    /** The Calendar field that one unit of this metric adds. */
    public int getCalendarField() {
        return calendarField;
    }

    public String getName() {
        return name;
    }
}
