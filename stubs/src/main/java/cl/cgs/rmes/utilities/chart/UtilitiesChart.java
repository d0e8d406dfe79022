// Stand-in for the core library's UtilitiesChart: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.chart;

public class UtilitiesChart {
    public static org.jfree.chart.ChartPanel createNoData(java.awt.Window arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
