// Stand-in for the maker's core library: the metric of one node over one interval, from which the
// indicators are read. Written from its callers.
package cl.cgs.rmes.historicCoreImpl.metric;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

/** calculate sets the node and interval; every getter then reads that state until the next calculate. */
public interface ISsMetric {

    /** The subsystem's data as the propagator last propagated it, over the interval. */
    void calculate(ISsPropagator propagator, Subsystem subsystem, IInterval interval);

    void calculate(RmesPropagationData data, IInterval interval);

    /** The indicator's value on the last calculation. */
    double get(IIndicator indicator);

    double getAvailability();

    double getMcCount();

    double getMtbf();

    double getMttr();
}
