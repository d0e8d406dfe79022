/*
 * Cell editor that delegates per cell: row 0 gets a combo box listing the join field choices for
 * that column's source, and every other row gets a checkbox editor. A new inner editor is built on
 * each call, and its stop and cancel events are forwarded to this editor's listeners, so the table
 * deals with a single editor.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Editor de celda de la Tabla.
 */
public class FieldCustomEditor extends AbstractCellEditor implements TableCellEditor {

	private TableCellEditor editor;
	Map<Integer, List<String>> fieldMap;

	/**
	 * Builds choices for sources 1 to 12 only. Each list starts with the not-configured entry,
	 * followed by the keys of the visible fields that StopPropertiesManager marks as editable for
	 * that source.
	 */
	public FieldCustomEditor() {
		fieldMap = new HashMap<Integer, List<String>>();

		for (int source = 1; source < 13; ++source) {
			List<String> list = new ArrayList<String>();
			list.add(Keys.NO_CONFIGURADO);

			for (int field = 0; field < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; ++field) {
				if (StopPropertiesManager.isFieldSourceEditable(field, source)) {
					list.add(StopModeManager.getKeyFromIndex(field));
				}
			}
			fieldMap.put(source, list);
		}
	}

	@Override
	public Object getCellEditorValue() {
		// Valid only after getTableCellEditorComponent has set the inner editor.
		return editor.getCellEditorValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (row == 0) {
			// Creamos un JCombobox
			Object[] fieldsArray = fieldMap.get(column).toArray();
			editor = new DefaultCellEditor(new JComboBox(fieldsArray));
		} else {
			editor = new FieldCheckBoxEditor(new JCheckBox());
		}
		// El fin de la edicion del editor interno llega a los oyentes de la tabla
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				fireEditingStopped();
			}

			public void editingCanceled(ChangeEvent e) {
				fireEditingCanceled();
			}
		});
		// Comenzamos la edicion
		return editor.getTableCellEditorComponent(table, value, isSelected,
				row, column);
	}
}
