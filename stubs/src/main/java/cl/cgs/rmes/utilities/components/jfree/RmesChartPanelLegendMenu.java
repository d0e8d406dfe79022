// Stand-in for the core library's RmesChartPanelLegendMenu: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.jfree;

public class RmesChartPanelLegendMenu {
    public RmesChartPanelLegendMenu(org.jfree.chart.JFreeChart arg0) {
    }
}
