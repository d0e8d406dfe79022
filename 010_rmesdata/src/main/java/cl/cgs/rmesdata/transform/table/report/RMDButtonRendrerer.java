package cl.cgs.rmesdata.transform.table.report;

import cl.cgs.rmes.resources.Utilities;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the notes cell of a shift report as a button; RMDButtonEditor shows the notes when it is
 * pressed.
 */
public class RMDButtonRendrerer extends JButton implements TableCellRenderer {

	public RMDButtonRendrerer() {
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setText(Utilities.getString("Ver_notas"));
		setEnabled(value != null && !value.toString().isEmpty());
		return this;
	}
}
