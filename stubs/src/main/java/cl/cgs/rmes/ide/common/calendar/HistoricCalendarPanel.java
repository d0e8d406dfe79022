// Stand-in for the core library's HistoricCalendarPanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar;

public class HistoricCalendarPanel {
    public java.util.Date getFromDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getToDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setFromDate(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setToDate(java.util.Date arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.ide.common.calendar.HistoricPeriodData> createPeriodsDataList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getMetricsPerPeriod() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.common.calendar.HistoricMetricType getMetric() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCoreImpl.metric.TimeMetric getTimeMetric() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter getIntervalCutter() {
        throw new UnsupportedOperationException("not written yet");
    }
    public HistoricCalendarPanel(cl.cgs.rmes.common.Chain arg0) {
    }
}
