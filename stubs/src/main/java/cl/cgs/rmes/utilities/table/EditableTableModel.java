// Stand-in for the maker's core library: base of the editable table models; the subclass gives the cells and stores the edits. Written from its callers.
package cl.cgs.rmes.utilities.table;

import javax.swing.table.AbstractTableModel;

public abstract class EditableTableModel extends AbstractTableModel {

    public EditableTableModel() {
    }

    @Override
    public abstract boolean isCellEditable(int row, int column);

    @Override
    public abstract void setValueAt(Object value, int row, int column);
}
