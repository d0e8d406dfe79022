// Stand-in for the core library's DateCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public class DateCellManager implements cl.cgs.rmes.ide.cell.manager.ICellManager {
    public DateCellManager(java.text.SimpleDateFormat arg0) {
    }
}
