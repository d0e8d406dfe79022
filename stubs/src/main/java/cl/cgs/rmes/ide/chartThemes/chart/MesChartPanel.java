// Stand-in for the maker's core library: the Swing panel of a themed chart and its image for exports. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.chart;

import cl.cgs.rmes.exported.reportsexporter.ExportableImageCreator;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableImage;

import java.awt.Window;

import org.jfree.chart.ChartPanel;

public class MesChartPanel {

    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 500;

    private final ChartPanel chartPanel;

    public MesChartPanel(Window owner, MesChart chart) {
        this.chartPanel = new ChartPanel(chart.getChart());
    }

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

    /** The chart drawn at the panel's size (or a default size before it is shown). */
    public ExportableImage getExportableImage() {
        int width = chartPanel.getWidth() > 0 ? chartPanel.getWidth() : DEFAULT_WIDTH;
        int height = chartPanel.getHeight() > 0 ? chartPanel.getHeight() : DEFAULT_HEIGHT;
        return ExportableImageCreator.create(chartPanel.getChart().createBufferedImage(width, height));
    }
}
