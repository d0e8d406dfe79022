// Stand-in for the maker's core library: the metric with its shortcuts. Written from its callers.
package cl.cgs.rmes.historicCore.metricRf;

import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;

public interface IMetric extends ISsMetric {

    double getMcTime();

    /** Running coefficient: usage (operating) hours over calendar hours. */
    double getCoeficienteDeMarcha();
}
