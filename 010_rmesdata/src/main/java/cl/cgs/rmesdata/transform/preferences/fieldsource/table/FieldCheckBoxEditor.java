/*
 * Cell editor that shows a centred checkbox whose tick and background follow the cell's Boolean
 * value.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/** An Editor for editing CheckBox in a Table */
public class FieldCheckBoxEditor extends DefaultCellEditor implements
		TableCellEditor {
	private JCheckBox checkBox;

	public FieldCheckBoxEditor(JCheckBox checkBox) {
		super(checkBox);
		this.checkBox = checkBox;
		this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// A value that is not a Boolean leaves the checkbox as the previous edit left it. A true
		// value uses the table background, and a false value uses the selection background.
		if (value instanceof Boolean) {
			boolean selected = (Boolean) value;
			if (selected) {
				checkBox.setSelected(true);
				checkBox.setBackground(table.getBackground());
			} else {
				checkBox.setBackground(table.getSelectionBackground());
				checkBox.setSelected(false);
			}
		}
		return checkBox;
	}
}
