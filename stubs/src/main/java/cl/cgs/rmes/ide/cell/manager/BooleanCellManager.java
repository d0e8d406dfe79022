// Stand-in for the core library's BooleanCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public class BooleanCellManager implements cl.cgs.rmes.ide.cell.manager.ICellManager {
    public BooleanCellManager(java.lang.String arg0, java.lang.String arg1) {
    }
}
