// Stand-in for the core library's ButtonSuite: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.style;

public class ButtonSuite {
    public void paintExportButton(javax.swing.JButton arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void paintBeforeButton(javax.swing.JButton arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void paintCalculateButton(javax.swing.JButton arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void paintSaveButton(javax.swing.JButton arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setMargin(javax.swing.JPanel arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setPanelButtonsDimension(javax.swing.JPanel arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public ButtonSuite() {
    }
}
