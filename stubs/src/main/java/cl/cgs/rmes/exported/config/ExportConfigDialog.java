// Stand-in for the core library's ExportConfigDialog: not written yet (generated skeleton)
package cl.cgs.rmes.exported.config;

public class ExportConfigDialog {
    public javax.swing.JPanel getOptionalPanel(java.awt.Dimension arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void showMe() {
        throw new UnsupportedOperationException("not written yet");
    }
    public boolean isOk() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String[] getColosoTitles(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Boolean isVertical() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Boolean hasLogo() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Boolean hasVertImg() {
        throw new UnsupportedOperationException("not written yet");
    }
    public ExportConfigDialog(java.awt.Window arg0, boolean arg1, boolean arg2, boolean arg3) {
    }
}
