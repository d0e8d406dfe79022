// Stand-in for the imagine calendar component library (com.imagine.component.calendar): a selection of
// any number of days and runs of days. A click selects one day, Ctrl+click adds or removes a day,
// Shift+click adds the run of days from the last clicked one.
package com.imagine.component.calendar.selection;

import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class CalendarSelectionModelMultipleIntervalSelection implements CalendarSelectionModel {

    private final TreeSet<Date> selected = new TreeSet<Date>();
    private Date anchor;

    @Override
    public void select(Date day, boolean toggle, boolean extend) {
        if (extend && anchor != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(anchor.before(day) ? anchor : day);
            Date last = anchor.before(day) ? day : anchor;
            while (!c.getTime().after(last)) {
                selected.add(c.getTime());
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (toggle) {
            if (!selected.remove(day)) {
                selected.add(day);
            }
            anchor = day;
        } else {
            selected.clear();
            selected.add(day);
            anchor = day;
        }
    }

    @Override
    public boolean isSelected(Date day) {
        return selected.contains(day);
    }

    @Override
    public Date[] getSelectedDates() {
        return selected.toArray(new Date[0]);
    }
}
