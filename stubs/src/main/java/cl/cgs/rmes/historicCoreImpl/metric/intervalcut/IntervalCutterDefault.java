// Stand-in for the core library's IntervalCutterDefault: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

public class IntervalCutterDefault implements cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter {
    public cl.cgs.rmes.historicCore.interfacesRf.IInterval getFullInterval() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.historicCore.interfacesRf.IInterval> getIntervalList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCoreImpl.metric.TimeMetric getTimeMetric() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getMetricsByPeriod() {
        throw new UnsupportedOperationException("not written yet");
    }
    public IntervalCutterDefault(Object arg0, cl.cgs.rmes.historicCoreImpl.metric.TimeMetric arg1, int arg2) {
    }
}
