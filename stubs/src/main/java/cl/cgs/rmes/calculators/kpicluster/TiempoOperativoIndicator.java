// Stand-in for the maker's core library: operating time, the available hours less the operational
// stops (DO), the base of the operational utilization. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.EnumSet;

public class TiempoOperativoIndicator extends AIndicator {

    private static final TiempoOperativoIndicator INSTANCE = new TiempoOperativoIndicator();

    private TiempoOperativoIndicator() {
        super(75, "Tiempo Operativo", "TO", "Tiempo operativo", false);
    }

    public static TiempoOperativoIndicator getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return metric.getAvailableHours() - metric.getHours(EnumSet.of(TupleType.DO));
    }
}
