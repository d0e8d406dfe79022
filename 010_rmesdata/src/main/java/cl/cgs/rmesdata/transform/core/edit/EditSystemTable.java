package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDEditSystemCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** EditSystemTable is the specialization of the
 * EditTable that manages an EditSystemTableModel:
 * the equipment code, the final destination (chosen on the
 * plant tree) and whether the stop stops the system (a check box).
 * @see EditTable is the ancestor.
 */
public class EditSystemTable extends EditTable {
    private EditSystemTableModel model;
    private IMesNode selectedNode;
    private TableCellRenderer checkBoxRenderer;

    /** Sets the internal model and the node whose subtree
     * holds the possible final destinations.
     * @param dm
     * @param selectedNode
     */
    public void setValues(EditSystemTableModel dm, IMesNode selectedNode) {
        super.setValues(dm);
        this.selectedNode = selectedNode;
        this.model = dm;
    }

    /** Renderer of the "detiene sistema" column.
     * @param checkBoxRenderer
     */
    public void setCheckBoxRenderer(EditCheckBoxRenderer checkBoxRenderer) {
        this.checkBoxRenderer = checkBoxRenderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column == EditSystemTableModel.DETIENE && checkBoxRenderer != null) {
            return checkBoxRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        switch (column) {
            case EditSystemTableModel.DESTINO:
                return new RMDEditSystemCellEditor(this.selectedNode, this.model.getStop());
            case EditSystemTableModel.DETIENE:
                JCheckBox checkBox = new JCheckBox();
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                return new DefaultCellEditor(checkBox);
        }
        return super.getCellEditor(row, column);
    }
}
