// Stand-in for the imagine calendar component library (com.imagine.component.calendar): which days of a
// calendar are selected.
package com.imagine.component.calendar.selection;

import java.util.Date;

public interface CalendarSelectionModel {

    /** A click on the day: alone, with {@code toggle} (Ctrl) or {@code extend} (Shift). */
    void select(Date day, boolean toggle, boolean extend);

    boolean isSelected(Date day);

    /** The selected days (at midnight), in order. */
    Date[] getSelectedDates();
}
