// Stand-in for the core library's MesChartPanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.chart;

public class MesChartPanel {
    public org.jfree.chart.ChartPanel getChartPanel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage getExportableImage() {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesChartPanel(java.awt.Window arg0, cl.cgs.rmes.ide.chartThemes.chart.MesChart arg1) {
    }
}
