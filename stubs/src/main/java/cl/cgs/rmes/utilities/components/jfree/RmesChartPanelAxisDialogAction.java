// Stand-in for the core library's RmesChartPanelAxisDialogAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.jfree;

public class RmesChartPanelAxisDialogAction {
    public RmesChartPanelAxisDialogAction(java.awt.Window arg0, org.jfree.chart.JFreeChart arg1) {
    }
}
