// Stand-in for the imagine calendar component library (com.imagine.component.calendar): a date field with
// a settable format, over a JSpinner of dates.
package com.imagine.component.calendar;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class CalendarComboBox extends JPanel {

    private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

    public CalendarComboBox() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
    }

    public void setDate(Date date) {
        spinner.setValue(date);
    }

    public Date getDate() {
        return (Date) spinner.getValue();
    }

    public void setDateFormat(String pattern) {
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
    }
}
