// Stand-in for the maker's core library: the indicator of operational utilization: usage hours over
// available hours less the scheduled operational stops (DO). Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.EnumSet;

public class UtilizacionOperativa extends AIndicator {

    private static final UtilizacionOperativa INSTANCE = new UtilizacionOperativa();

    private UtilizacionOperativa() {
        super(76, "Utilización Operativa", "UO", "Utilización operativa", true);
    }

    public static UtilizacionOperativa getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getUsageHours(), metric.getAvailableHours() - metric.getHours(EnumSet.of(TupleType.DO)));
    }
}
