// Stand-in for the maker's core library: a named category dataset made of series. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.dataset;

import java.util.Map;

import org.jfree.data.category.DefaultCategoryDataset;

public class MesCategoryDataset extends DefaultCategoryDataset {

    private final String name;

    public MesCategoryDataset(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addSeries(MesCategorySeries series) {
        for (Map.Entry<String, Double> value : series.getValues().entrySet()) {
            addValue(value.getValue(), series.getName(), value.getKey());
        }
    }
}
