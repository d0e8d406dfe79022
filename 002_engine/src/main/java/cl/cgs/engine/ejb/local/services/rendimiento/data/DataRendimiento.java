/*
 * Immutable holder for everything one Rendimiento calculation needs: the metric and propagator
 * that compute usage time, the intervals, the subsystems with their root, the per-interval results
 * and the plant configuration. Instances come only from DataRendimientoBuilder, which takes every
 * value in its constructor, so build() just hands the builder to the private constructor. The
 * fields are final, but the lists are stored by reference, so later changes a caller makes to
 * those lists stay visible here.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.data;

import cl.cgs.engine.ejb.local.services.rendimiento.ServiceRendimientoConf;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.List;

/**
 * This POJO class is used to hold the data needed to
 * calculate the Rendimiento metric.
 *
 */
public class DataRendimiento {

    private final ISsMetric metric;
    private final ISsPropagator propagator;
    /**
     * Results per interval, one DataIntervalRendimiento each, returned by getIntervalDataList.
     */
    private final List<DataIntervalRendimiento> IntervalDataList;
    private final List<IInterval> intervalList;
    private final List<Subsystem> ssList;
    private final ServiceRendimientoConf serviceRendimientoConf;
    /**
     * Root of the subsystem tree, kept alongside the flat ssList.
     */
    private final Subsystem ssRoot;

    /**
     * Inner builder class
     */
    public static class DataRendimientoBuilder {

        private final ISsMetric metric;
        private final ISsPropagator propagator;
        private final List<DataIntervalRendimiento> intervalDataList;
        private final List<IInterval> intervalList;
        private final List<Subsystem> ssList;
        private final ServiceRendimientoConf serviceRendimientoConf;
        private final Subsystem ssRoot;

        /**
         * All seven values are required up front and the builder has no setters, so build() can be
         * called right away and never fills in defaults.
         */
        public DataRendimientoBuilder(ISsMetric metric, ISsPropagator propagator,
                List<DataIntervalRendimiento> IntervalDataList,
                List<IInterval> intervalList,
                List<Subsystem> ssList,
                ServiceRendimientoConf serviceRendimientoConf,
                Subsystem ssRoot) {

            this.intervalDataList = IntervalDataList;
            this.intervalList = intervalList;
            this.metric = metric;
            this.propagator = propagator;
            this.serviceRendimientoConf = serviceRendimientoConf;
            this.ssList = ssList;
            this.ssRoot = ssRoot;
        }

        public DataRendimiento build() {
            return new DataRendimiento(this);
        }
    }

    /**
     * Private constructor to ensure use of builder pattern
     * @param builder the builder with the data
     */
    private DataRendimiento(DataRendimientoBuilder builder) {
        this.IntervalDataList = builder.intervalDataList;
        this.intervalList = builder.intervalList;
        this.metric = builder.metric;
        this.propagator = builder.propagator;
        this.serviceRendimientoConf = builder.serviceRendimientoConf;
        this.ssList = builder.ssList;
        this.ssRoot = builder.ssRoot;
    }

    public ServiceRendimientoConf getServiceRendimientoConf() {
        return serviceRendimientoConf;
    }

    public ISsMetric getMetric() {
        return metric;
    }

    public ISsPropagator getPropagator() {
        return propagator;
    }

    public List<DataIntervalRendimiento> getIntervalDataList() {
        return IntervalDataList;
    }

    public Subsystem getSsRoot() {
        return ssRoot;
    }

    
    public List<IInterval> getIntervalList() {
        return intervalList;
    }

    public List<Subsystem> getSsList() {
        return ssList;
    }
}
