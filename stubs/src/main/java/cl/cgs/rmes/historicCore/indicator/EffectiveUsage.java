// Stand-in for the maker's core library: the indicator of effective utilization: usage hours over
// nominal hours (availability times utilization). Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class EffectiveUsage extends AIndicator {

    private static final EffectiveUsage INSTANCE = new EffectiveUsage();

    private EffectiveUsage() {
        super(10, "Utilización Efectiva", "UE", "Utilización efectiva", true);
    }

    public static EffectiveUsage getInstance() {
        return INSTANCE;
    }

    @Override
    public double calculate(RmesMetric metric) {
        return RmesMetric.ratio(metric.getUsageHours(), metric.getNominalHours());
    }
}
