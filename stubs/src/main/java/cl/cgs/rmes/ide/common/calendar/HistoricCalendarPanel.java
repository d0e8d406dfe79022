// Stand-in for the maker's core library: the choice of a historic interval and of the periods it is cut into (period length and how many units each period spans). Written from its callers.
package cl.cgs.rmes.ide.common.calendar;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.ide.common.calendar.exception.CalendarException;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.utilities.Keys;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class HistoricCalendarPanel extends JPanel {

    private final DatePanel fromPanel;
    private final DatePanel toPanel;
    private final JComboBox<HistoricMetricType> metricCombo = new JComboBox<>(HistoricMetricType.values());
    private final JSpinner metricsPerPeriod = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));

    /** Starts on the last month: from a month before today to today, at the start of the plant's working day. */
    public HistoricCalendarPanel(Chain chain) {
        super(new GridLayout(4, 2, 5, 5));
        WorkdayTime workdayTime = chain.getWorkdayTime();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, workdayTime == null ? 0 : workdayTime.getHour());
        calendar.set(Calendar.MINUTE, workdayTime == null ? 0 : workdayTime.getMin());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date to = calendar.getTime();
        calendar.add(Calendar.MONTH, -1);
        fromPanel = new DatePanel(calendar.getTime(), workdayTime);
        toPanel = new DatePanel(to, workdayTime);
        metricCombo.setSelectedItem(HistoricMetricType.WEEK);
        add(new JLabel(Keys.Desde));
        add(fromPanel);
        add(new JLabel(Keys.Hasta));
        add(toPanel);
        add(new JLabel(Keys.get("Periodo")));
        add(metricCombo);
        add(new JLabel(Keys.get("Unidades_por_periodo")));
        add(metricsPerPeriod);
    }

    public Date getFromDate() {
        return fromPanel.getDate();
    }

    public void setFromDate(Date from) {
        fromPanel.setDate(from);
    }

    public Date getToDate() {
        return toPanel.getDate();
    }

    public void setToDate(Date to) {
        toPanel.setDate(to);
    }

    public HistoricMetricType getMetric() {
        return (HistoricMetricType) metricCombo.getSelectedItem();
    }

    public TimeMetric getTimeMetric() {
        return getMetric().getTimeMetric();
    }

    /** How many units of the time metric each period spans. */
    public int getMetricsPerPeriod() {
        return (Integer) metricsPerPeriod.getValue();
    }

    /** The chosen interval cut into periods of the chosen length. */
    public IIntervalCutter getIntervalCutter() throws CalendarException {
        Date from = getFromDate();
        Date to = getToDate();
        if (from == null || to == null || !from.before(to)) {
            throw new CalendarException(Keys.Las_fechas_seleccionadas_son_inconsistentes);
        }
        IInterval interval = new Interval(from, to);
        return new IntervalCutterDefault(interval, getTimeMetric(), getMetricsPerPeriod());
    }

    /** One entry per period of the chosen interval, in order. */
    public List<HistoricPeriodData> createPeriodsDataList() throws CalendarException {
        List<HistoricPeriodData> periods = new ArrayList<>();
        for (IInterval period : getIntervalCutter().getIntervalList()) {
            periods.add(new HistoricPeriodData(period));
        }
        return periods;
    }
}
