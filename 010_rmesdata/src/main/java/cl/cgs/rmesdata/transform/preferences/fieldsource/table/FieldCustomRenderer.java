package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer de celda de la Tabla, a la par de FieldCustomEditor: la primera fila muestra el campo
 * join de la fuente; las demas, si el campo viene de esa fuente (casilla).
 */
public class FieldCustomRenderer implements TableCellRenderer {

	private final Color COLOR_DISABLED = new Color(240, 240, 240);

	private final DefaultTableCellRenderer joinRenderer = new DefaultTableCellRenderer();
	private final FieldCheckBoxRenderer checkBoxRenderer = new FieldCheckBoxRenderer();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (row == 0) {
			Component component = joinRenderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (!isSelected) {
				component.setBackground(table.getModel().isCellEditable(row, column)
						? table.getBackground() : COLOR_DISABLED);
			}
			return component;
		}
		return checkBoxRenderer.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
