// Stand-in for the maker's core library: one period of a historic calendar. Written from its callers.
package cl.cgs.rmes.ide.common.calendar;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Date;

public class HistoricPeriodData {

    private final IInterval interval;

    public HistoricPeriodData(IInterval interval) {
        this.interval = interval;
    }

    public IInterval getInterval() {
        return interval;
    }

    public Date getFrom() {
        return interval.getFromAsDate();
    }

    public Date getTo() {
        return interval.getToAsDate();
    }
}
