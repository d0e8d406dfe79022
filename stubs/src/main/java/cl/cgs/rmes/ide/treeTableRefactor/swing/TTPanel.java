// Stand-in for the core library's TTPanel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.swing;

public class TTPanel extends javax.swing.JPanel {
    public void setAdjustModeVisible(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setListsVisible(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject getTreeTable() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTodosVisible(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTodosBloques(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setTodasConfiguraciones(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public javax.swing.JCheckBox getCheckAllConfigurations() {
        throw new UnsupportedOperationException("not written yet");
    }
    public javax.swing.JCheckBox getCheckAllBlocks() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TTPanel(Object arg0, Object arg1) {
    }
}
