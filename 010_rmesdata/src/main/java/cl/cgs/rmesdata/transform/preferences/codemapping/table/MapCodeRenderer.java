package cl.cgs.rmesdata.transform.preferences.codemapping.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer de la tabla de codigos de equipos. La columna RMES (no editable) se muestra en gris, y
 * las filas de los equipos que aun no tienen ningun codigo de fuente cargado, en rojo claro.
 */
public class MapCodeRenderer extends DefaultTableCellRenderer {

	private static final Color COLOR_NOT_EDITABLE = new Color(240, 240, 240);
	private static final Color COLOR_NOT_LOADED = new Color(255, 210, 210);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			int modelRow = table.convertRowIndexToModel(row);
			int modelColumn = table.convertColumnIndexToModel(column);
			if (!isLoaded(table.getModel(), modelRow)) {
				setBackground(COLOR_NOT_LOADED);
			} else if (!table.getModel().isCellEditable(modelRow, modelColumn)) {
				setBackground(COLOR_NOT_EDITABLE);
			} else {
				setBackground(table.getBackground());
			}
		}
		return this;
	}

	/** Si alguno de los codigos de la fila, sin contar el de RMES, no es "" */
	private boolean isLoaded(TableModel model, int row) {
		for (int column = 1; column < model.getColumnCount(); column++) {
			Object code = model.getValueAt(row, column);
			if (code != null && !code.toString().equals("")) {
				return true;
			}
		}
		return false;
	}
}
