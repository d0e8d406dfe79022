// Stand-in for the imagine calendar component library (com.imagine.component.calendar): a month view
// whose days are picked with a selection model; listeners hear each picked day.
package com.imagine.component.calendar;

import com.imagine.component.calendar.selection.CalendarSelectionModel;
import com.imagine.component.calendar.selection.CalendarSelectionModelMultipleIntervalSelection;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class CalendarComponent extends JPanel {

    public static final String LOCALE = "locale";

    private CalendarSelectionModel selectionModel = new CalendarSelectionModelMultipleIntervalSelection();
    private final List<DateListener> listeners = new ArrayList<DateListener>();
    private final Calendar month = Calendar.getInstance();
    private final JLabel title = new JLabel("", SwingConstants.CENTER);
    private final JPanel days = new JPanel(new GridLayout(7, 7));
    private Locale locale = Locale.getDefault();

    public CalendarComponent() {
        super(new BorderLayout());
        month.set(Calendar.DAY_OF_MONTH, 1);
        midnight(month);
        JButton previous = new JButton("<");
        JButton next = new JButton(">");
        previous.addActionListener(e -> move(-1));
        next.addActionListener(e -> move(1));
        JPanel header = new JPanel(new BorderLayout());
        header.add(previous, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(days, BorderLayout.CENTER);
        refresh();
    }

    public void setCalendarSelectionModel(CalendarSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
        refresh();
    }

    public CalendarSelectionModel getCalendarSelectionModel() {
        return selectionModel;
    }

    /** Only {@link #LOCALE} (a Locale) is known: the language of the month and day names. */
    public void setCalendarProperty(String property, Object value) {
        if (LOCALE.equals(property) && value instanceof Locale) {
            locale = (Locale) value;
            refresh();
        }
    }

    public void addDateListener(DateListener listener) {
        listeners.add(listener);
    }

    private void move(int months) {
        month.add(Calendar.MONTH, months);
        refresh();
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", locale).format(month.getTime()));
        days.removeAll();
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7));
        for (int i = 0; i < 42; i++) {
            final Date date = day.getTime();
            JToggleButton button = new JToggleButton(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            button.setEnabled(day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
            button.setSelected(selectionModel.isSelected(date));
            button.addActionListener(e -> pick(date, e));
            days.add(button);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        days.revalidate();
        days.repaint();
    }

    private void pick(Date date, ActionEvent e) {
        selectionModel.select(date, (e.getModifiers() & ActionEvent.CTRL_MASK) != 0,
                (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
        refresh();
        for (DateListener listener : listeners) {
            listener.dateChanged(date);
        }
    }

    private static void midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
