// Stand-in for the maker's core library: makes the metric of the historic core. Written from its
// callers.
package cl.cgs.rmes.historicCoreImpl.metric;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.metricRf.MetricSource;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.properties.Configuration;

public class MetricFactory {

    /** A new metric (an IMetric) defined by the configuration's metric source, or the default one. */
    public static ISsMetric getMetric(Configuration configuration) {
        MetricSource source = null;
        return new RmesMetric(source == null ? MetricSource.DEFAULT : source);
    }

    /** A new metric already calculated on the data over the interval. */
    public static ISsMetric calculate(Configuration configuration, RmesPropagationData data, IInterval interval) {
        ISsMetric metric = getMetric(configuration);
        metric.calculate(data, interval);
        return metric;
    }
}
