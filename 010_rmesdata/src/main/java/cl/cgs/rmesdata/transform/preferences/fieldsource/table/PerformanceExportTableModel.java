/*
 * Table model for choosing performance fields. Each row is a visible performance field: column 0
 * shows its label, and columns 1 and 2 show two Boolean lists from the constructor's data, the
 * RMES minimum set and the custom set. Column n reads data.get(n - 1), so data must hold at least
 * two lists, each with NUMBER_OF_FIELDS_VISIBLE entries.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.preferences.base.PerformanceMinFields;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PerformanceExportTableModel extends AbstractTableModel {
	private List<String> labels;
	private List<List<Boolean>> data;

	// ---------------------------------------------
	// Constructors
	// ---------------------------------------------
	public PerformanceExportTableModel(List<List<Boolean>> data) {
		super();
		setLabels();
		this.data = data;
	}

	// ---------------------------------------------
	// Funciones Propias JTable
	// ---------------------------------------------

	@Override
	public int getRowCount() {
		return PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE;
	}

	@Override
	public int getColumnCount() {
		// la primera es campos, la segunda campos del RMES y la tercera campos personalizados
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		return labels.get(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if (column == 0) {
			return String.class;
		} else {
			return Boolean.class;
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return PerformanceModeManager.getLabelFromIndex(row);
		} else {
			return data.get(column - 1).get(row);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Removes and then reinserts at the same index, which keeps the list size unchanged; for
		// example, setting row 3 of column 2 replaces entry 3 of data.get(1).
		List<Boolean> fields = data.get(column - 1);
		fields.remove(row);
		fields.add(row, (Boolean) value);
		fireTableDataChanged();
	}

	private boolean editable(int row, int column) {
		if (column == 0 || column == 1) {
			return false;
		} else {
			// Only the custom column is editable, and even there not on rows that
			// PerformanceMinFields marks as minimum RMES fields.
			return !PerformanceMinFields.isIndexMinFieldToRMes(row);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editable(row, column);
	}

	// ---------------------------------------------
	// Metodos del Modelo
	// ---------------------------------------------
	private void setLabels() {
		labels = new ArrayList<String>();

		labels.add(Keys.Campos);
		labels.add(Keys.get("Campos_Minimos_RMES"));
		labels.add(Keys.get("Campos_Minimos_Personalizado"));
	}

	// ---------------------------------------------
    // Methods
	// ---------------------------------------------
	public List<Boolean> getMinFields() {
        // Returns the custom column's list itself, so edits made through setValueAt show up in it.
        return data.get(1);
    }
}
