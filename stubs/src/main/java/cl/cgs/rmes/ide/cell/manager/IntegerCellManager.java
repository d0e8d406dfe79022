// Stand-in for the core library's IntegerCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public class IntegerCellManager implements cl.cgs.rmes.ide.cell.manager.ICellManager {
    public IntegerCellManager() {
    }
}
