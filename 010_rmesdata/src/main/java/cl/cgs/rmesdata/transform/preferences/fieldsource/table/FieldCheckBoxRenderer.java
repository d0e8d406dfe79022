/*
 * Renders each cell as a checkbox. This one component is reused for every cell, so all of its
 * properties are reset on each call.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class FieldCheckBoxRenderer extends JCheckBox implements
		TableCellRenderer {
	private final Color COLOR_DISABLED = new Color(240, 240, 240);

	public FieldCheckBoxRenderer() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		boolean enabled = table.getModel().isCellEditable(row, column);
		Color color = table.getBackground();
		String text = "";
		boolean selected;
		int alignment = SwingConstants.CENTER;

		// Column 0 shows the field key as left-aligned text and flips the displayed tick while the
		// cell is both selected and focused; it is always drawn enabled.
		if (column == 0) {
			// Caso de la primera columna
			text = StopModeManager.getKeyFromIndex(row);
			alignment = SwingConstants.LEFT;
			enabled = true; // to keep the color
			selected = (Boolean) table.getModel().getValueAt(row, column);
			if (isSelected && hasFocus) {
				selected = !selected;
			}
			if (selected) {
				color = table.getSelectionBackground();

			}

		} else {
			// Caso de los otros Sources
			boolean booleanValue = (Boolean) value;
			if (booleanValue) {
				color = table.getSelectionBackground();
			}
			selected = booleanValue;
		}

		// Cells that the model reports as not editable get a fixed light grey instead of the table
		// or selection colour.
		color = !enabled ? COLOR_DISABLED : color;

		this.setEnabled(enabled);
		this.setBackground(color);
		this.setSelected(selected);
		this.setText(text);
		this.setHorizontalAlignment(alignment);
		return this;
	}
}
