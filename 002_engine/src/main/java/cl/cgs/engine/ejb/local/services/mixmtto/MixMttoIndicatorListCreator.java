/*
 * Runs one maintenance-mix calculation for every pairing of subsystem and interval and groups the
 * results by subsystem. The builder collects the subsystems, intervals, metric and propagator.
 * createMixMttoIndicatorList then loops over subsystems on the outside and intervals on the
 * inside, building a fresh MixMttoCalculator for each pair. Every one of those calculators wraps
 * the same metric and propagator, so all calculations run through that one shared pair in
 * sequence.
 */
package cl.cgs.engine.ejb.local.services.mixmtto;

import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoData;
import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoDataSs;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.ArrayList;
import java.util.List;

/**
 * Create a list of MixMtto for each subsystem and each interval.
 *
 */
public class MixMttoIndicatorListCreator {

    private static final ILogger LOG = new LoggerWrapper(MixMttoIndicatorListCreator.class);

    private final List<Subsystem> ssList;
    private final ISsMetric metric;
    private final List<IInterval> intervalList;
    private final ISsPropagator propagator;

    private MixMttoIndicatorListCreator(MixMttoIndicatorListCreatorBuilder builder) {
        this.ssList = builder.ssList;
        this.metric = builder.metric;
        this.intervalList = builder.intervalList;
        this.propagator = builder.propagator;
    }

    /**
     * Creates a list of indicators by subsystem and interval.
     *
     * @return a list of MixMtto subsystem
     */
    public List<MixMttoDataSs> createMixMttoIndicatorList() {
        // Output order follows ssList, and each subsystem's data follows intervalList. For
        // example, 3 subsystems and 2 intervals give 3 MixMttoDataSs entries holding 2 MixMttoData
        // each, from 6 calculations. An empty ssList yields an empty list, and an empty
        // intervalList yields one entry per subsystem with no data.
        List<MixMttoDataSs> mixMttoDataSsList = new ArrayList<>();
        for (Subsystem ss : ssList) {
            // A new list per subsystem keeps each subsystem's interval results apart from the
            // others.
            List<MixMttoData> mixMttoDataList = new ArrayList<>();

            for (IInterval interval : intervalList) {
                MixMttoData mixMttoData = createMixMttoData(ss, interval);
                mixMttoDataList.add(mixMttoData);
            }
            MixMttoDataSs mixMttoDataSs = new MixMttoDataSs(mixMttoDataList, ss);
            mixMttoDataSsList.add(mixMttoDataSs);
        }

        return mixMttoDataSsList;
    }

    private MixMttoData createMixMttoData(Subsystem ss, IInterval interval) {
        // The calculator is rebuilt on every call but only wraps the shared metric and propagator,
        // so no result carries over through the calculator itself.
        MixMttoCalculator mixMttoCalculator = new MixMttoCalculator.MixMttoCalculatorBuilder()
                .withMetric(metric)
                .withPropagator(propagator)
                .build();
        return mixMttoCalculator.calculate(ss, interval);
    }

    /**
     * Builder for MixMttoIndicatorListCreator.
     *
     */
    public static class MixMttoIndicatorListCreatorBuilder {

        private List<Subsystem> ssList;
        private ISsMetric metric;
        private List<IInterval> intervalList;
        private ISsPropagator propagator;

        public MixMttoIndicatorListCreator build() {
            return new MixMttoIndicatorListCreator(this);
        }

        /**
         * The list reference is stored as given, so later changes the caller makes to it are seen
         * when createMixMttoIndicatorList runs.
         */
        public MixMttoIndicatorListCreatorBuilder withSsList(List<Subsystem> ssList) {
            this.ssList = ssList;
            return this;
        }

        public MixMttoIndicatorListCreatorBuilder withMetric(ISsMetric metric) {
            this.metric = metric;
            return this;
        }

        public MixMttoIndicatorListCreatorBuilder withIIntervalList(List<IInterval> intervalList) {
            this.intervalList = intervalList;
            return this;
        }

        public MixMttoIndicatorListCreatorBuilder withISsPropagator(ISsPropagator propagator) {
            this.propagator = propagator;
            return this;
        }
    }
}
