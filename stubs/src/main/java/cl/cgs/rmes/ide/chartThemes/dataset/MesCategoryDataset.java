// Stand-in for the core library's MesCategoryDataset: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.dataset;

public class MesCategoryDataset {
    public void addSeries(cl.cgs.rmes.ide.chartThemes.dataset.MesCategorySeries arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesCategoryDataset(java.lang.String arg0) {
    }
}
