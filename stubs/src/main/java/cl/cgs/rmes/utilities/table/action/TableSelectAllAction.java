// Stand-in for the core library's TableSelectAllAction: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table.action;

public class TableSelectAllAction {
    public TableSelectAllAction(Object arg0) {
    }
}
