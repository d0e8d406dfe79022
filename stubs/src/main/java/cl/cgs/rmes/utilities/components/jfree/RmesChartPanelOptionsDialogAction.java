// Stand-in for the core library's RmesChartPanelOptionsDialogAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.jfree;

public class RmesChartPanelOptionsDialogAction extends javax.swing.AbstractAction {
    public void setUpdateLineNumbersValidation(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesChartPanelOptionsDialogAction(Object arg0, org.jfree.chart.JFreeChart arg1) {
    }
    public RmesChartPanelOptionsDialogAction(java.awt.Window arg0, org.jfree.chart.JFreeChart arg1, boolean arg2, boolean arg3, boolean arg4) {
    }
    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
