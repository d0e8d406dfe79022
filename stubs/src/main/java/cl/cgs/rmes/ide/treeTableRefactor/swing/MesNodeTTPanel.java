// Stand-in for the core library's MesNodeTTPanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.swing;

public class MesNodeTTPanel extends javax.swing.JPanel {
    public void showList(cl.cgs.rmes.common.Chain arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject getTreeTable() {
        throw new UnsupportedOperationException("not written yet");
    }
    public MesNodeTTPanel(Object arg0, cl.cgs.rmes.ide.treeTableRefactor.swing.SimpleSubsystemTTModel arg1, boolean arg2) {
    }
}
