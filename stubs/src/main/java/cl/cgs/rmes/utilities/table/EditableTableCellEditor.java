// Stand-in for the maker's core library: a table cell editor whose subclass gives the editing component and reads its value back. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public abstract class EditableTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Component component;
    private int row;
    private int column;

    public EditableTableCellEditor() {
    }

    /** The component that edits the cell, or null when the cell is not edited here. */
    public abstract Component getComponent(JTable table, Object value, boolean isSelected, int row, int column);

    /** The value that the editing component holds. */
    public abstract Object getValue(Component component, int row, int column);

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.row = row;
        this.column = column;
        component = getComponent(table, value, isSelected, row, column);
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            if (button.getClientProperty(EditableTableCellEditor.class) == null) {
                button.putClientProperty(EditableTableCellEditor.class, Boolean.TRUE);
                button.addActionListener(e -> stopCellEditing());
            }
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        return getValue(component, row, column);
    }
}
