// Stand-in for the maker's core library: the indicator of usage (operating) hours: available hours
// less the hours of operational stops. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class UsageTime extends AIndicator {

    private static final UsageTime INSTANCE = new UsageTime();

    private UsageTime() {
        super(11, "Tiempo de Uso", "TU", "Tiempo de uso (horas de operación)", false);
    }

    public static UsageTime getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return metric.getUsageHours();
    }
}
