// Stand-in for the maker's core library: the indicator of availability: available hours over
// nominal hours. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class Avail extends AIndicator {

    private static final Avail INSTANCE = new Avail();

    private Avail() {
        super(0, "Disponibilidad", "A", "Disponibilidad", true);
    }

    public static Avail getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getAvailableHours(), metric.getNominalHours());
    }
}
