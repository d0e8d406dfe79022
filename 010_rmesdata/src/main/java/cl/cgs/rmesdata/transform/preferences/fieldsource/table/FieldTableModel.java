package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Edit the field and join fields list for several sources. To be able to
 * export a custom set of fields from a source, the field has to be marked as
 * exportable.
 * 
 */
public class FieldTableModel extends AbstractTableModel {
	private FieldSourceList fieldSources;
	private List<String> labels;

	// ---------------------------------------------
	// Constructors
	// ---------------------------------------------
	public FieldTableModel(FieldSourceList fieldSources) {
		super();
		setLabels();
		this.fieldSources = fieldSources;
	}

	public void setFieldSource(FieldSourceList fieldSources) {
		this.fieldSources = fieldSources;
	}

	// ---------------------------------------------
	// Funciones Propias JTable
	// ---------------------------------------------

	@Override
	public int getRowCount() {
		return fieldSources.getFieldsCount();
	}

	@Override
	public int getColumnCount() {
		return fieldSources.getSourcesCount();
	}

	@Override
	public String getColumnName(int column) {
		return labels.get(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return fieldSources.getValueAt(row, column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

		if (value instanceof Boolean && (Boolean) value) {
			for (int sourceIndex = 0; sourceIndex < fieldSources
					.getSourcesCount(); sourceIndex++) {
				if (sourceIndex != column && editable(row, sourceIndex)) {
					fieldSources.setValueAt(false, row, sourceIndex);
				}
			}

		}
		fieldSources.setValueAt(value, row, column);
		fireTableDataChanged();
	}

	private boolean editable(int row, int column) {
		boolean editable;

		if (column == 0) {
			// primera columna nunca editable
			editable = false;
		} else if (column == 1 || column == 9) {
			// PISystem sources are never editable
			editable = false;
		} else if (row == 0) {
			// join field siempre editable (salvo la primera columna)
			editable = true;
		} else {

			String joinField = (String) fieldSources.getValueAt(0, column);

			// Caso: un campo unico puede estar en todos, excepto en join
			if (!joinField.equals(Keys.NO_CONFIGURADO)
					&& joinField.equals(StopModeManager.getLabelFromIndex(row - 1))) {
				editable = false;
				// y no puede ser agregado en ningun lado
				setValueAt(editable, row, column);
			} else {
				editable = StopPropertiesManager.isFieldSourceEditable(row - 1, column);
			}
		}

		// Caso en que el campos estaba selecionado y se transformo en NO
		Object value = getValueAt(row, column);
		if (value instanceof Boolean && (((Boolean) value).booleanValue())) {
			if (!editable) {
				setValueAt(editable, row, column);
			}
		}
		return editable;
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

		labels.add(0, Keys.Campo);
		labels.add(1, "PISystem");
		labels.add(2, "MySQL");
		labels.add(3, ISource.LABEL_SQLSERVER);
		labels.add(4, "Dispatch");
		labels.add(5, "Ellipse");
		labels.add(6, "SAP");
		labels.add(7, "CSV");
		labels.add(8, "EllipseSOAP");	
		labels.add(9, "PISystem");
		labels.add(10, "SAP");
		labels.add(11, "OM");
		labels.add(12, "JIGSAW");
	}

}
