// Stand-in for the core library's CsvFileFilter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class CsvFileFilter extends javax.swing.filechooser.FileFilter {
    public CsvFileFilter() {
    }
    public boolean accept(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public String getDescription() {
        throw new UnsupportedOperationException("not written yet");
    }
}
