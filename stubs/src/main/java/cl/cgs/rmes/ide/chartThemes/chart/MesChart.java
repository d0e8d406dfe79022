// Stand-in for the maker's core library: a chart of the application's theme, around a JFreeChart. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.chart;

import org.jfree.chart.JFreeChart;

public class MesChart {

    protected final JFreeChart chart;

    public MesChart(JFreeChart chart) {
        this.chart = chart;
    }

    public JFreeChart getChart() {
        return chart;
    }

    public void setTitle(String title) {
        chart.setTitle(title);
    }
}
