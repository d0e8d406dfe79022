// Stand-in for the maker's core library: the indicator of mean time between failures: usage hours
// over the MC count (the usage hours when there is no MC event). Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class Mtbf extends AIndicator {

    private static final Mtbf INSTANCE = new Mtbf();

    private Mtbf() {
        super(23, "MTBF", "MTBF", "Tiempo medio entre fallas", false);
    }

    public static Mtbf getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return metric.getUsageHours() / Math.max(1d, metric.getCount(RmesMetric.MC));
    }
}
