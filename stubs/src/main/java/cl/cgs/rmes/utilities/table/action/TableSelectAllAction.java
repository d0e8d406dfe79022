// Stand-in for the maker's core library: selects all the rows of a table. Written from its callers.
package cl.cgs.rmes.utilities.table.action;

import cl.cgs.rmes.utilities.Keys;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class TableSelectAllAction extends AbstractAction {

    private final JTable table;

    public TableSelectAllAction(JTable table) {
        super(Keys.get("Seleccionar_todo"));
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        table.selectAll();
    }
}
