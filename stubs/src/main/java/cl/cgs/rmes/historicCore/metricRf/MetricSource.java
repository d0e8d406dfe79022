// Stand-in for the core library's MetricSource: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.metricRf;

public class MetricSource {
}
