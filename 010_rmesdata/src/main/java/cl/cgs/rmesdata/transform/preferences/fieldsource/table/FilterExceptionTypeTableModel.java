/*
 * Table model with one row per TupleType in declaration order. Column 0 shows the type's full
 * name, and column 1 shows a Boolean filter flag stored in the map given to the constructor, keyed
 * by the type's short name. Writes go straight into that shared map, so the caller sees the flags
 * without copying them back.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class FilterExceptionTypeTableModel extends AbstractTableModel {
	private List<String> labels;
	private Map<String, Boolean> data;

	// ---------------------------------------------
	// Constructors
	// ---------------------------------------------

	public FilterExceptionTypeTableModel(Map<String, Boolean> mapTupleType) {
		super();
		setLabels();
		data = mapTupleType;
	}

	// ---------------------------------------------
	// Metodos para el JTable
	// ---------------------------------------------

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return TupleType.values().length;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// la primera columna NO es editable, y el resto de las columna si.
		return columnIndex != 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		TupleType[] ttArray = TupleType.values();
		TupleType tt = ttArray[rowIndex];
		if (columnIndex == 0) {
			return tt.getFullName();
		} else {
			// Looks up by getName, while column 0 shows getFullName, so the map keys must use the
			// short name.
			return data.get(tt.getName());
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		TupleType[] ttArray = TupleType.values();
		// The cast expects the Boolean that a checkbox editor produces for column 1.
		data.put(ttArray[row].getName(), (Boolean) value);
		fireTableDataChanged(); // para que refresque todos los cambios
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if (column == 0) {
			return String.class;
		} else {
			return Boolean.class;
		}
	}

	// ---------------------------------------------
	// Metodos del Modelo
	// ---------------------------------------------
	private void setLabels() {
		labels = new ArrayList<String>();

		labels.add(Keys.Tipo);
		// Order matters: index 0 titles the name column and index 1 titles the flag column, as
		// read by getColumnName.
		labels.add(Keys.get("Aplica_Filtros"));
	}

	// ---------------------------------------------
	// Getters and Setters
	// ---------------------------------------------
	@Override
	public String getColumnName(int column) {
		return labels.get(column);
	}
}
