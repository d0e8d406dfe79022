// Stand-in for the maker's core library: choosers of the start and end of an interval. Written from its callers.
package cl.cgs.rmes.ide.common.calendar;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.utilities.Keys;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IntervalPanel extends JPanel {

    private final DatePanel fromPanel;
    private final DatePanel toPanel;

    public IntervalPanel(IInterval interval, WorkdayTime workdayTime) {
        super(new GridLayout(2, 2, 5, 5));
        fromPanel = new DatePanel(interval.getFromAsDate(), workdayTime);
        toPanel = new DatePanel(interval.getToAsDate(), workdayTime);
        add(new JLabel(Keys.Desde));
        add(fromPanel);
        add(new JLabel(Keys.Hasta));
        add(toPanel);
    }

    public DatePanel getFromPanel() {
        return fromPanel;
    }

    public DatePanel getToPanel() {
        return toPanel;
    }

    /** The interval between the two chosen dates. */
    public IInterval getInterval() {
        return new Interval(fromPanel.getDate(), toPanel.getDate());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fromPanel.setEnabled(enabled);
        toPanel.setEnabled(enabled);
    }
}
