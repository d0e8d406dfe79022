// Stand-in for the maker's core library: a category chart with several datasets, each drawn against one of several value axes. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.chart;

import cl.cgs.rmes.ide.chartThemes.axis.MesNumberAxis;
import cl.cgs.rmes.ide.chartThemes.dataset.MesCategoryDataset;
import cl.cgs.rmes.ide.chartThemes.renderer.MesCategoryRendererI;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

public class MesCategoryChart extends MesChart {

    private final CategoryPlot plot;
    private int axisCount;
    private int datasetCount;

    /** logoBackground puts the application logo (when the host has one) faintly behind the plot. */
    public MesCategoryChart(boolean logoBackground) {
        super(new JFreeChart(createPlot()));
        plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        URL logo = MesCategoryChart.class.getResource("/icons/mes-logo-64.png");
        if (logoBackground && logo != null) {
            plot.setBackgroundImage(new ImageIcon(logo).getImage());
            plot.setBackgroundImageAlpha(0.1f);
        }
    }

    private static CategoryPlot createPlot() {
        CategoryPlot plot = new CategoryPlot();
        plot.setDomainAxis(new CategoryAxis());
        return plot;
    }

    public void setDomainTitle(String title) {
        plot.getDomainAxis().setLabel(title);
    }

    public void spinDomainAxisLabels() {
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    }

    /** Adds a value axis with its label; datasets are drawn against it with addDataset. */
    public void addRangeAxis(MesNumberAxis axis, String label) {
        axis.setLabel(label);
        plot.setRangeAxis(axisCount++, axis);
    }

    public void addDataset(MesNumberAxis axis, MesCategoryDataset dataset, MesCategoryRendererI renderer) {
        int axisIndex = plot.getRangeAxisIndex(axis);
        if (axisIndex < 0) {
            addRangeAxis(axis, axis.getLabel());
            axisIndex = axisCount - 1;
        }
        int index = datasetCount++;
        plot.setDataset(index, dataset);
        plot.setRenderer(index, renderer.getRenderer());
        plot.mapDatasetToRangeAxis(index, axisIndex);
    }

    /** The default theme with Arial fonts. */
    public void applyArialChartTheme() {
        StandardChartTheme theme = (StandardChartTheme) StandardChartTheme.createJFreeTheme();
        theme.setExtraLargeFont(new Font("Arial", Font.BOLD, 16));
        theme.setLargeFont(new Font("Arial", Font.BOLD, 13));
        theme.setRegularFont(new Font("Arial", Font.PLAIN, 11));
        theme.setSmallFont(new Font("Arial", Font.PLAIN, 9));
        theme.setPlotBackgroundPaint(Color.WHITE);
        theme.apply(chart);
    }
}
