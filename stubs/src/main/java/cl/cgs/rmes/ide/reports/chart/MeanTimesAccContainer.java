// Stand-in for the core library's MeanTimesAccContainer: not written yet (generated skeleton)
package cl.cgs.rmes.ide.reports.chart;

public class MeanTimesAccContainer {
    public java.lang.Object getAccMtbf() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getAccMttr() {
        throw new UnsupportedOperationException("not written yet");
    }
}
