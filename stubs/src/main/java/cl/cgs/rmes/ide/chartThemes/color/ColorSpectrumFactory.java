// Stand-in for the core library's ColorSpectrumFactory: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.color;

public class ColorSpectrumFactory {
    public static java.awt.Color[] createColors(java.awt.Color arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
