// Stand-in for the core library's HistoricPeriodData: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar;

public class HistoricPeriodData {
    public java.lang.Object getInterval() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getFrom() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Date getTo() {
        throw new UnsupportedOperationException("not written yet");
    }
}
