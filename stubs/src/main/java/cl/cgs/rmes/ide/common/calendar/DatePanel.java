// Stand-in for the maker's core library: a date and time chooser; with only the date shown, the time is the start of the working day. Written from its callers.
package cl.cgs.rmes.ide.common.calendar;

import cl.cgs.rmes.properties.values.WorkdayTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

public class DatePanel extends JPanel {

    private static final String DATE_TIME = "dd/MM/yyyy HH:mm";
    private static final String DATE = "dd/MM/yyyy";

    private final JDateChooser dateChooser;
    private final WorkdayTime workdayTime;
    private boolean onlyDate;

    public DatePanel(Date date, WorkdayTime workdayTime) {
        super(new BorderLayout());
        this.workdayTime = workdayTime;
        dateChooser = new JDateChooser(date, DATE_TIME);
        add(dateChooser, BorderLayout.CENTER);
    }

    public JDateChooser getDateChooser() {
        return dateChooser;
    }

    /** The chosen date; when only the date is shown, at the start of the working day. */
    public Date getDate() {
        Date date = dateChooser.getDate();
        if (date == null || !onlyDate || workdayTime == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, workdayTime.getHour());
        calendar.set(Calendar.MINUTE, workdayTime.getMin());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public void setDate(Date date) {
        dateChooser.setDate(date);
    }

    public void setOnlyDate(boolean onlyDate) {
        this.onlyDate = onlyDate;
        dateChooser.setDateFormatString(onlyDate ? DATE : DATE_TIME);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dateChooser.setEnabled(enabled);
    }
}
