// Stand-in for the maker's core library: the indicator of utilization: usage hours over available
// hours. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class Usage extends AIndicator {

    private static final Usage INSTANCE = new Usage();

    private Usage() {
        super(32, "Utilización", "U", "Utilización", true);
    }

    public static Usage getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getUsageHours(), metric.getAvailableHours());
    }
}
