// Stand-in for the core library's MesSaveCSVFileChooser: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class MesSaveCSVFileChooser {
    public cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser getData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesSaveCSVFileChooser(Object arg0) {
    }
}
