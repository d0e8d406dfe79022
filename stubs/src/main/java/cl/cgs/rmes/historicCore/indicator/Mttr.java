// Stand-in for the maker's core library: the indicator of mean time to repair: MC hours over the MC
// count (0 when there is no MC event). Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class Mttr extends AIndicator {

    private static final Mttr INSTANCE = new Mttr();

    private Mttr() {
        super(31, "MTTR", "MTTR", "Tiempo medio para reparar", false);
    }

    public static Mttr getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getHours(RmesMetric.MC), metric.getCount(RmesMetric.MC));
    }
}
