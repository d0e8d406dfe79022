// Stand-in for the maker's core library: a table renderer that shows each cell through the cell manager that a table layer gives for it. Written from its callers.
package cl.cgs.rmes.utilities.table;

import cl.cgs.rmes.exported.table.ATableLayer;
import cl.cgs.rmes.ide.cell.manager.ICellManager;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

    private final ATableLayer layer;

    public DefaultTableCellRenderer(ATableLayer layer) {
        this.layer = layer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ICellManager manager = layer.getCellManagerAt(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        setText(manager.format(value));
        setHorizontalAlignment(manager.getAlignment());
        return this;
    }
}
