// Stand-in for the core library's MesCategoryRendererFactory: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.renderer;

public class MesCategoryRendererFactory {
    public static cl.cgs.rmes.ide.chartThemes.renderer.MesCategoryRendererI createMultipleLineAndShapeRenderer(java.awt.Color arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
