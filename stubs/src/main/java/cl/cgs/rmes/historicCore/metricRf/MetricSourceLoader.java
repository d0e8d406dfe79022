// Stand-in for the core library's MetricSourceLoader: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.metricRf;

public class MetricSourceLoader {
    public cl.cgs.rmes.historicCore.metricRf.MetricSource load(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public MetricSourceLoader() {
    }
}
