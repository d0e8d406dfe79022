// Stand-in for the maker's core library: what the chart popup actions share (the renderers and value axes of a chart's plot). Written from their callers.
package cl.cgs.rmes.utilities.components.jfree;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;

final class ChartPlots {

    private ChartPlots() {
    }

    /** The renderers of the plot's datasets, each with the names of its series. */
    static List<Object[]> seriesOf(JFreeChart chart) {
        List<Object[]> series = new ArrayList<>();
        Plot plot = chart.getPlot();
        if (plot instanceof CategoryPlot) {
            CategoryPlot categoryPlot = (CategoryPlot) plot;
            for (int d = 0; d < categoryPlot.getDatasetCount(); d++) {
                if (categoryPlot.getDataset(d) != null && categoryPlot.getRenderer(d) instanceof AbstractRenderer) {
                    for (int s = 0; s < categoryPlot.getDataset(d).getRowCount(); s++) {
                        series.add(new Object[]{categoryPlot.getRenderer(d), s, String.valueOf(categoryPlot.getDataset(d).getRowKey(s))});
                    }
                }
            }
        } else if (plot instanceof XYPlot) {
            XYPlot xyPlot = (XYPlot) plot;
            for (int d = 0; d < xyPlot.getDatasetCount(); d++) {
                if (xyPlot.getDataset(d) != null && xyPlot.getRenderer(d) instanceof AbstractRenderer) {
                    for (int s = 0; s < xyPlot.getDataset(d).getSeriesCount(); s++) {
                        series.add(new Object[]{xyPlot.getRenderer(d), s, String.valueOf(xyPlot.getDataset(d).getSeriesKey(s))});
                    }
                }
            }
        }
        return series;
    }

    static List<ValueAxis> rangeAxes(JFreeChart chart) {
        List<ValueAxis> axes = new ArrayList<>();
        Plot plot = chart.getPlot();
        if (plot instanceof CategoryPlot) {
            for (int i = 0; i < ((CategoryPlot) plot).getRangeAxisCount(); i++) {
                addAxis(axes, ((CategoryPlot) plot).getRangeAxis(i));
            }
        } else if (plot instanceof XYPlot) {
            for (int i = 0; i < ((XYPlot) plot).getRangeAxisCount(); i++) {
                addAxis(axes, ((XYPlot) plot).getRangeAxis(i));
            }
        }
        return axes;
    }

    private static void addAxis(List<ValueAxis> axes, ValueAxis axis) {
        if (axis != null) {
            axes.add(axis);
        }
    }
}
