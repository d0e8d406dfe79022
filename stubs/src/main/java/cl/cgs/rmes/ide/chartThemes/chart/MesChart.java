// Stand-in for the core library's MesChart: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.chart;

public class MesChart {
    public void setTitle(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
