// Stand-in for the core library's TTObject: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.swing;

public class TTObject extends javax.swing.JTable {
    public java.lang.Object treeTableModel;
    public void setAllCheckableModel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getTreeTableModel() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IMesNode getSelectedNodeView() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setSelectedNode(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IMesNode getSelectedNode() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Subsystem> getSelectedNodesChecked() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TTObject(cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel arg0, boolean arg1) {
    }
    public TTObject(Object arg0) {
    }
}
