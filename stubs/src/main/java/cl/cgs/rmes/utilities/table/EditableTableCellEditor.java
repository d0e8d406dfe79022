// Stand-in for the core library's EditableTableCellEditor: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public abstract class EditableTableCellEditor {
    public EditableTableCellEditor() {
    }
}
