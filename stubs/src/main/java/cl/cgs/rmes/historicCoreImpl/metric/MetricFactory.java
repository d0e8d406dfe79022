// Stand-in for the core library's MetricFactory: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric;

public class MetricFactory {
    public static cl.cgs.rmes.historicCoreImpl.metric.ISsMetric getMetric(cl.cgs.rmes.properties.Configuration arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.lang.Object calculate(cl.cgs.rmes.properties.Configuration arg0, cl.cgs.rmes.historicCore.propagation.RmesPropagationData arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
}
