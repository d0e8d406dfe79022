// Stand-in for the core library's StringCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public class StringCellManager implements cl.cgs.rmes.ide.cell.manager.ICellManager {
    public Object getFormatter() {
        throw new UnsupportedOperationException("not written yet");
    }
    public StringCellManager() {
    }
}
