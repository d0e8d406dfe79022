// Stand-in for the core library's DoubleCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public class DoubleCellManager implements cl.cgs.rmes.ide.cell.manager.ICellManager {
    public void setRenderer(javax.swing.table.TableCellRenderer arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public DoubleCellManager(boolean arg0) {
    }
    public DoubleCellManager(Object arg0, boolean arg1) {
    }
    public DoubleCellManager(int arg0, boolean arg1, int arg2) {
    }
}
