// Stand-in for the core library's UIChartPanel: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.chart.ui;

public class UIChartPanel extends javax.swing.JPanel {
    public void setDividerLocation(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel getSelectedChartPanel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setChartTitle(cl.cgs.rmes.utilities.chart.ui.UIChartPanel arg0, java.lang.String arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel> getMesChartPanelList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<javax.swing.JTable> getSelectedTables() {
        throw new UnsupportedOperationException("not written yet");
    }
}
