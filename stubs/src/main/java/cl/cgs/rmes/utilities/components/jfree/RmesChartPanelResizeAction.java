// Stand-in for the core library's RmesChartPanelResizeAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.jfree;

public class RmesChartPanelResizeAction {
    public RmesChartPanelResizeAction(java.awt.Window arg0, org.jfree.chart.ChartPanel arg1) {
    }
}
