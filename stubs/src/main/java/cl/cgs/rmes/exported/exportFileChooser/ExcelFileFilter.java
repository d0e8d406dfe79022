// Stand-in for the core library's ExcelFileFilter: not written yet (generated skeleton)
package cl.cgs.rmes.exported.exportFileChooser;

public class ExcelFileFilter extends javax.swing.filechooser.FileFilter {
    public ExcelFileFilter() {
    }
    public boolean accept(java.io.File arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public String getDescription() {
        throw new UnsupportedOperationException("not written yet");
    }
}
