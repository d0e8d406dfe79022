// Stand-in for the core library's MesCategoryRendererI: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.renderer;

public class MesCategoryRendererI {
}
