// Stand-in for the core library's MesCategoryChart: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.chart;

public class MesCategoryChart extends cl.cgs.rmes.ide.chartThemes.chart.MesChart {
    public void setDomainTitle(java.lang.Object arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void spinDomainAxisLabels() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addRangeAxis(cl.cgs.rmes.ide.chartThemes.axis.MesNumberAxis arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void applyArialChartTheme() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void addDataset(cl.cgs.rmes.ide.chartThemes.axis.MesNumberAxis arg0, cl.cgs.rmes.ide.chartThemes.dataset.MesCategoryDataset arg1, cl.cgs.rmes.ide.chartThemes.renderer.MesCategoryRendererI arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesCategoryChart(boolean arg0) {
    }
}
