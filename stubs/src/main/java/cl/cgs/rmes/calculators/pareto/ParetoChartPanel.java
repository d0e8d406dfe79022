// Stand-in for the core library's ParetoChartPanel: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoChartPanel extends javax.swing.JPanel {
    public org.jfree.chart.JFreeChart getChart() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void updateChart(java.util.Map<cl.cgs.rmes.common.Subsystem,cl.cgs.rmes.calculators.pareto.ParetoData> arg0, java.util.List<cl.cgs.rmes.common.Subsystem> arg1, int arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ParetoChartPanel(cl.cgs.rmes.calculators.pareto.ParetoReportPanelInput arg0, cl.cgs.rmes.calculators.pareto.ParetoType arg1, java.lang.String arg2, java.lang.String arg3) {
    }
}
