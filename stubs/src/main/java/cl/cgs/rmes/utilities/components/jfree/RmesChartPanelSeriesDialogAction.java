// Stand-in for the core library's RmesChartPanelSeriesDialogAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.jfree;

public class RmesChartPanelSeriesDialogAction {
    public RmesChartPanelSeriesDialogAction(java.awt.Window arg0, org.jfree.chart.JFreeChart arg1) {
    }
    public RmesChartPanelSeriesDialogAction(java.awt.Window arg0, org.jfree.chart.JFreeChart arg1, boolean arg2, boolean arg3, boolean arg4) {
    }
}
