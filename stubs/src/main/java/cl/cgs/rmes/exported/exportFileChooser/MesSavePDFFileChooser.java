// Stand-in for the core library's MesSavePDFFileChooser: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class MesSavePDFFileChooser {
    public cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser getData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesSavePDFFileChooser(Object arg0) {
    }
}
