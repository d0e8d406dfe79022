/*
 * Computes the MC and MP hours and counts for one subsystem over one interval and packs them, with
 * the interval, into a MixMttoData. The metric and propagator set through the builder are the only
 * state, and every calculate call runs through them.
 */
package cl.cgs.engine.ejb.local.services.mixmtto;

import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoData;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.McCount;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.MpCount;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

/**
 * Calculator: - MC HOURS - MP HOURS - MC COUNTS - MP COUNTS.
 *
 */
public class MixMttoCalculator {

    private final ISsPropagator propagator;
    private final ISsMetric metric;

    public MixMttoData calculate(Subsystem ss, IInterval interval) {
        // The result of calculate is not used. The four get calls below read from this same metric
        // instance afterwards, so this call must come before them.
        metric.calculate(propagator, ss, interval);
        double totalHoursMc = metric.get(McTime.getInstance());
        double totalHoursMp = metric.get(MpTime.getInstance());

        double totalCountMc = metric.get(McCount.getInstance());
        double totalCountMp = metric.get(MpCount.getInstance());

        // Each total is passed through as the double returned by metric.get, with no rounding or
        // checks.
        return new MixMttoData.MixMttoDataBuilder()
                .withInterval(interval)
                .withTotalCountMC(totalCountMc)
                .withTotalCountMP(totalCountMp)
                .withTotalHoursMC(totalHoursMc)
                .withTotalHoursMP(totalHoursMp)
                .build();

    }

    private MixMttoCalculator(MixMttoCalculatorBuilder builder) {
        this.propagator = builder.propagator;
        this.metric = builder.metric;
    }

    /**
     * Builder for MixMttoCalculator
     *
     */
    public static class MixMttoCalculatorBuilder {

        private ISsPropagator propagator;
        private ISsMetric metric;

        public MixMttoCalculatorBuilder withMetric(ISsMetric metric) {
            this.metric = metric;
            return this;
        }

        public MixMttoCalculatorBuilder withPropagator(ISsPropagator propagator) {
            this.propagator = propagator;
            return this;
        }

        /**
         * No field is checked here, so a metric or propagator left unset stays null until
         * calculate uses it.
         */
        public MixMttoCalculator build() {
            return new MixMttoCalculator(this);
        }

    }
}
