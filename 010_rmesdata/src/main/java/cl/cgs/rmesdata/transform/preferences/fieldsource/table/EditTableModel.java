/*
 * Table model that lists every TupleType as a row, with its full name in column 0 and a Boolean
 * flag in column 1. The flag is read from and written to a map keyed by the type's short name. The
 * map is the caller's own instance, so checkbox edits change it directly.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Implementa la manera que va a desplegar los datos de la Tabla
 */
public class EditTableModel extends AbstractTableModel {
	private List<String> labels;
	private Map<String, Boolean> data;

	// ---------------------------------------------
	// Constructors
	// ---------------------------------------------
	public EditTableModel(Map<String, Boolean> mapTupleType) {
		super();
		setLabels();
		data = mapTupleType;
	}

	// ---------------------------------------------
	// Metodos para el JTable
	// ---------------------------------------------
	@Override
	public int getRowCount() {
		return TupleType.values().length;
	}

	@Override
	public int getColumnCount() {
		return 2;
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
		// Row order follows TupleType.values(), so row 2 is the third declared type; getRowCount
		// uses the same array length.
		TupleType[] ttArray = TupleType.values();
		TupleType tt = ttArray[row];
		if (column == 0) {
			return tt.getFullName();
		} else {
			return data.get(tt.getName());
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		TupleType[] ttArray = TupleType.values();
		data.put(ttArray[row].getName(), (Boolean) value);
		// Refreshes the whole table, not only the edited cell.
		fireTableDataChanged();
	}

	private boolean editable(int row, int column) {
		// Only the flag column is editable; the name column stays fixed.
		return column != 0;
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

		labels.add(Keys.Tipo);
		labels.add(Keys.get("Descripcion"));
	}

}
