/*
 * Holds the maintenance totals for one interval, hours and counts, each split into an MC and an MP
 * figure. Instances are made only through the nested builder. The private constructor copies the
 * builder's values once, so later builder changes do not affect records already built.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.data;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

public class MixMttoData {
    private final IInterval interval;
    private final double totalHoursMC;
    private final double totalCountMC;

    private final double totalHoursMP;
    private final double totalCountMP;

    private MixMttoData(final MixMttoDataBuilder builder) {
        this.interval = builder.interval;
        this.totalCountMC = builder.totalCountMC;
        this.totalHoursMC = builder.totalHoursMC;
        this.totalCountMP = builder.totalCountMP;
        this.totalHoursMP = builder.totalHoursMP;
    }

    public IInterval getInterval() {
        return interval;
    }

    public double getTotalHoursMC() {
        return totalHoursMC;
    }

    public double getTotalCountMC() {
        return totalCountMC;
    }

    public double getTotalHoursMP() {
        return totalHoursMP;
    }

    public double getTotalCountMP() {
        return totalCountMP;
    }

    /**
     * Each with-method sets one field and returns the same builder, so calls chain in any order. A
     * total that is never set stays at 0.0, and an interval that is never set stays null, which
     * MixMttoDataJson would fail on when it formats the interval's dates.
     */
    public static class MixMttoDataBuilder {
        private IInterval interval;
        private double totalHoursMC;
        private double totalCountMC;
        private double totalHoursMP;
        private double totalCountMP;

        public MixMttoDataBuilder withInterval(final IInterval interval) {
            this.interval = interval;
            return this;
        }

        public MixMttoDataBuilder withTotalHoursMC(final double totalHoursMC) {
            this.totalHoursMC = totalHoursMC;
            return this;
        }

        public MixMttoDataBuilder withTotalCountMC(final double totalCountMC) {
            this.totalCountMC = totalCountMC;
            return this;
        }

        public MixMttoDataBuilder withTotalHoursMP(final double totalHoursMP) {
            this.totalHoursMP = totalHoursMP;
            return this;
        }

        public MixMttoDataBuilder withTotalCountMP(final double totalCountMP) {
            this.totalCountMP = totalCountMP;
            return this;
        }

        /**
         * Each call makes a new record from the current values, so one builder can produce several
         * records.
         */
        public MixMttoData build() {
            return new MixMttoData(this);
        }
    }
}
