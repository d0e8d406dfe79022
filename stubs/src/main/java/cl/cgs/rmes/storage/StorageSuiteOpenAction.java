// Stand-in for the core library's StorageSuiteOpenAction: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class StorageSuiteOpenAction extends javax.swing.AbstractAction {
    public StorageSuiteOpenAction(Object arg0, Object arg1) {
    }
    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
