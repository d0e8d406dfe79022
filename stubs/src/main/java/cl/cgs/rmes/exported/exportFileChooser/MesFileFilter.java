// Stand-in for the core library's MesFileFilter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class MesFileFilter extends javax.swing.filechooser.FileFilter {
    public boolean accept(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public String getDescription() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getExtension() {
        throw new UnsupportedOperationException("not written yet");
    }
}
