// Stand-in for the maker's core library: mechanical availability, the share of the nominal hours
// not lost to corrective (MC) failures. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class AvailTimeMecaIndicator extends AIndicator {

    private static final AvailTimeMecaIndicator INSTANCE = new AvailTimeMecaIndicator();

    private AvailTimeMecaIndicator() {
        super(60, "Disponibilidad Mecánica", "AM", "Disponibilidad mecánica", true);
    }

    public static AvailTimeMecaIndicator getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getNominalHours() - metric.getHours(RmesMetric.MC), metric.getNominalHours());
    }
}
