// Stand-in for the core library's MesCategorySeries: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.dataset;

public class MesCategorySeries {
    public void add(java.lang.String arg0, double arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesCategorySeries(java.lang.String arg0) {
    }
}
