// Stand-in for the core library's Ret__TTObject__getTreeTableModel: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__TTObject__getTreeTableModel {
    public int getRowCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IMesNode getNodeAt(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void update(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void fireTableDataChanged() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void fireTableStructureChanged() {
        throw new UnsupportedOperationException("not written yet");
    }
}
