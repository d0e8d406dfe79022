// Stand-in for the core library's MesAxisFactory: not written yet (generated skeleton)
package cl.cgs.rmes.ide.chartThemes.axis;

public class MesAxisFactory {
    public static cl.cgs.rmes.ide.chartThemes.axis.MesNumberAxis createPorcentualAxis(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
