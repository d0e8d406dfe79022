// Stand-in for the core library's TimeMetric: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric;

public enum TimeMetric {
    DAY, WEEK, MONTH, YEAR;
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
