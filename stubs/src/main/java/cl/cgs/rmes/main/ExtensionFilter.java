// Stand-in for the core library's ExtensionFilter: not written yet (generated skeleton)
package cl.cgs.rmes.main;

public class ExtensionFilter extends javax.swing.filechooser.FileFilter {
    public boolean accept(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public String getDescription() {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExtensionFilter(java.lang.String arg0, java.lang.String arg1) {
    }
}
