// Stand-in for the core library's MetricSourceLoaderException: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.metricRf;

public class MetricSourceLoaderException extends java.lang.Exception {
}
