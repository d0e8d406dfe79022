// Stand-in for the maker's core library: the period lengths a historic calendar offers, each a time metric. Written from its callers.
package cl.cgs.rmes.ide.common.calendar;

import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.utilities.Keys;

public enum HistoricMetricType {
    DAY(TimeMetric.DAY, "Dia"), WEEK(TimeMetric.WEEK, "Semana"), MONTH(TimeMetric.MONTH, "Mes"), YEAR(TimeMetric.YEAR, "Anio");

    private final TimeMetric timeMetric;
    private final String key;

    HistoricMetricType(TimeMetric timeMetric, String key) {
        this.timeMetric = timeMetric;
        this.key = key;
    }

    public TimeMetric getTimeMetric() {
        return timeMetric;
    }

    @Override
    public String toString() {
        return Keys.get(key);
    }
}
