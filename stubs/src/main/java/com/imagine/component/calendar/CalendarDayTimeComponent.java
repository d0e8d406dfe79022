// Stand-in for the imagine calendar component library (com.imagine.component.calendar): a time-of-day
// field (HH:mm:ss), over a JSpinner.
package com.imagine.component.calendar;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class CalendarDayTimeComponent extends JPanel {

    private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

    public CalendarDayTimeComponent(int hour, int minute, int second) {
        super(new BorderLayout());
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        spinner.setValue(time.getTime());
        spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm:ss"));
        add(spinner, BorderLayout.CENTER);
    }

    public CalendarDayTime getCalendarDayTime() {
        Calendar time = Calendar.getInstance();
        time.setTime((java.util.Date) spinner.getValue());
        return new CalendarDayTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                time.get(Calendar.SECOND));
    }
}
