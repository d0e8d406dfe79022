package cl.cgs.rmesdata.transform.core.edit;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** EditScrollPane is used to contain tables
 * into them.
 * The main responsable is EditTable, as the name suggests.
 * Consider that the specific component EditTable is not the only possible,
 * by other side, a customized table component imports value on the context
 * of the graphical interfaces.
 * EditTable is created thanks to multiple EditTableModel implemented previously.
 */
public class EditScrollPane extends JScrollPane {

    /** Constructor expecting a table on the parameter.
     * @param table
     */
    public EditScrollPane(JTable table) {
        this.setValues(table);
    }

    /** This methods sets the given table as the viewport view.
     * @param table
     */
    public void setValues(JTable table) {
        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.setViewportView(table);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setViewportBorder(BorderFactory.createEmptyBorder());
        revalidate();
    }

}
