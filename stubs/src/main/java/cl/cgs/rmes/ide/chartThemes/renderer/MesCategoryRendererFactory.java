// Stand-in for the maker's core library: makes the renderers of themed category charts. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.renderer;

import cl.cgs.rmes.ide.chartThemes.color.ColorSpectrumFactory;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.renderer.category.LineAndShapeRenderer;

public class MesCategoryRendererFactory {

    private static final int SHADES = 20;

    /** Lines with points; the series take shades of the base colour in turn. */
    public static MesCategoryRendererI createMultipleLineAndShapeRenderer(Color base) {
        LineAndShapeRenderer renderer = new LineAndShapeRenderer(true, true);
        Color[] shades = ColorSpectrumFactory.createColors(base, SHADES);
        for (int i = 0; i < SHADES; i++) {
            renderer.setSeriesPaint(i, shades[(i * 7) % SHADES]);
            renderer.setSeriesStroke(i, new BasicStroke(2f));
        }
        return new MesCategoryRendererI(renderer);
    }
}
