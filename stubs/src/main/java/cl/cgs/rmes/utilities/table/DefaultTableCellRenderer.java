// Stand-in for the core library's DefaultTableCellRenderer: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.table;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
    public DefaultTableCellRenderer(Object arg0) {
    }
}
