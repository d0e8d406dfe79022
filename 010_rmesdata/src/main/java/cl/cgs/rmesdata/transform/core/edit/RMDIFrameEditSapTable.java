/*
 * Uses check boxes for the ENVIAR column and leaves every other column to the parent table. The
 * check-box renderer is used only after setCheckBoxRenderer has been called.
 */
package cl.cgs.rmesdata.transform.core.edit;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RMDIFrameEditSapTable extends RMDIFrameEditTable {

	private TableCellRenderer checkBoxRenderer;

	public void setCheckBoxRenderer(EditCheckBoxRenderer checkBoxRenderer) {
		this.checkBoxRenderer = checkBoxRenderer;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// While no renderer has been set, ENVIAR falls through to the parent's renderer.
		if (column == RMDIFrameEditSapTableModel.ENVIAR && checkBoxRenderer != null) {
			return checkBoxRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == RMDIFrameEditSapTableModel.ENVIAR) {
			// A new check box and editor are built on each call, so no edit state carries over
			// between cells.
			JCheckBox checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			return new DefaultCellEditor(checkBox);
		}
		return super.getCellEditor(row, column);
	}
}
