package cl.cgs.rmesdata.transform.core.edit;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** EditSapTable is the specialization of the
 * EditTable that manages an EditSapTableModel:
 * order, notice, "send as notice" (a check box) and cost.
 * @see EditTable is the ancestor.
 */
public class EditSapTable extends EditTable {
    private TableCellRenderer checkBoxRenderer;

    /** Renderer of the "enviar aviso" column.
     * @param checkBoxRenderer
     */
    public void setCheckBoxRenderer(EditCheckBoxRenderer checkBoxRenderer) {
        this.checkBoxRenderer = checkBoxRenderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == EditSapTableModel.ENVIAR && checkBoxRenderer != null) {
            return checkBoxRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == EditSapTableModel.ENVIAR) {
            JCheckBox checkBox = new JCheckBox();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return new DefaultCellEditor(checkBox);
        }
        return super.getCellEditor(row, column);
    }
}
