// Stand-in for the maker's core library: chart helpers. Written from its callers.
package cl.cgs.rmes.utilities.chart;

import cl.cgs.rmes.utilities.Keys;

import java.awt.Color;
import java.awt.Window;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.DefaultCategoryDataset;

public class UtilitiesChart {

    /** An empty chart that says there are no data. */
    public static ChartPanel createNoData(Window owner) {
        CategoryPlot plot = new CategoryPlot(new DefaultCategoryDataset(), new CategoryAxis(), new NumberAxis(), null);
        plot.setNoDataMessage(Keys.get("Sin_datos"));
        plot.setBackgroundPaint(Color.WHITE);
        JFreeChart chart = new JFreeChart(plot);
        chart.removeLegend();
        return new ChartPanel(chart);
    }
}
