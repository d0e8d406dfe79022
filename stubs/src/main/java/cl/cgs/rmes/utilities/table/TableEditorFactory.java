// Stand-in for the core library's TableEditorFactory: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class TableEditorFactory {
    public cl.cgs.rmes.utilities.table.CheckCellEditor getCheck(int arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.utilities.table.CheckCellEditor getCheck() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TableEditorFactory() {
    }
}
