// Stand-in for the maker's core library: the indicator of available hours: nominal hours less
// maintenance hours. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class TiempoDisponible extends AIndicator {

    private static final TiempoDisponible INSTANCE = new TiempoDisponible();

    private TiempoDisponible() {
        super(12, "Tiempo Disponible", "TD", "Tiempo disponible", false);
    }

    public static TiempoDisponible getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return metric.getAvailableHours();
    }
}
