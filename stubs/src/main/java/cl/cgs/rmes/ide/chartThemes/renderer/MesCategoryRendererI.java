// Stand-in for the maker's core library: the renderer of one dataset of a themed category chart. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.renderer;

import org.jfree.chart.renderer.category.CategoryItemRenderer;

public class MesCategoryRendererI {

    private final CategoryItemRenderer renderer;

    public MesCategoryRendererI(CategoryItemRenderer renderer) {
        this.renderer = renderer;
    }

    public CategoryItemRenderer getRenderer() {
        return renderer;
    }
}
