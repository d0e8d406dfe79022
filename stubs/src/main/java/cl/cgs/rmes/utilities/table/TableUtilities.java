// Stand-in for the maker's core library: common set-up of the tables (column widths, popup menu with copy and select all, cell colours). Written from its callers.
package cl.cgs.rmes.utilities.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.table.action.TableSelectAllAction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;

public class TableUtilities {

    /** Preferred widths of the first columns; the other columns share what is left. */
    public static void configure(JTable table, int[] widths) {
        table.getTableHeader().setReorderingAllowed(false);
        for (int i = 0; i < widths.length && i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(widths[i]);
        }
        setDefaultActions(table);
    }

    /** A popup menu to copy the selected cells (as tab separated text) and to select all rows. */
    public static void setDefaultActions(JTable table) {
        JPopupMenu popup = new JPopupMenu();
        popup.add(new AbstractAction(Keys.get("Copiar")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                TransferHandler.getCopyAction().actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "copy"));
            }
        });
        popup.add(new TableSelectAllAction(table));
        table.setComponentPopupMenu(popup);
    }

    /** The background that the table gives a cell in that state. */
    public static Color getColor(JTable table, int row, int column, boolean isSelected, boolean hasFocus) {
        return isSelected ? table.getSelectionBackground() : table.getBackground();
    }
}
