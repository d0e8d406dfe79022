// Stand-in for the core library's MesDataFileChooser: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class MesDataFileChooser {
    public java.lang.String getExportableFileName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
