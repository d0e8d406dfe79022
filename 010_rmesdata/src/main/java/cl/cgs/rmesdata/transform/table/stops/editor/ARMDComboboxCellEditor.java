/*
 * Shared base for the stops table's combo-box cell editors. Subclasses fill mapCombobox with
 * key-to-display pairs and load the combo model in setComponent. The combo shows display texts,
 * and getCellEditorValue turns the chosen text back into its key, so the table stores keys.
 * selectedNode must be set through setSelectedNode before editing so subclasses know which node's
 * catalog to load. Editing starts on a double click, the popup opens when the combo gains focus,
 * and losing focus commits the edit.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Base combobox editor for the stops table
 * 
 * @see cl.cgs.rmesdata.transform.table.stops.editor.RMDSimocaCellEditor
 * @see cl.cgs.rmesdata.transform.table.stops.editor.RMDSystemCellEditor
 * 
 */
public abstract class ARMDComboboxCellEditor extends DefaultCellEditor implements IRMDComboboxCellEditor {

	/**
	 * The popup lists up to 25 rows before it needs to scroll.
	 */
	protected final int MAX_ROWS_TO_DISPLAY = 25;
	/**
	 * Node whose catalogs will appear
	 */
	protected IMesNode selectedNode;
	
	/**
	 * Content to display
	 */
	protected HashMap<String, String> mapCombobox;

	protected final Java2sAutoComboBox comboBox;

	/**
	 * Default constructor
	 */
	public ARMDComboboxCellEditor() {
		super(new Java2sAutoComboBox(new HashMap<String, String>()));
		setClickCountToStart(2);
		comboBox = (Java2sAutoComboBox) getComponent();

		// A LinkedHashMap keeps entries in insertion order, which decides which key wins in
		// getCellEditorValue when two keys share a display text.
		mapCombobox = new LinkedHashMap<String, String>();

		comboBox.setMaximumRowCount(MAX_ROWS_TO_DISPLAY);

		comboBox.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				comboBox.showPopup();
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the combo commits the edit instead of leaving the cell open.
				stopCellEditing();
			}
		});
	}

	/**
	 * Gets a map with key-value couples depending is the current [Subsystem] value
	 * in the based on the paramenters
	 * 
	 * @param table  Table
	 * @param value  TIpo de filca de la tabla de paradas seleccionada
	 * @param row    Filca de la tabla de paradas seleccionada
	 * @param column Columna de la tabla de paradas seleccionada
	 * @param tipoStr String with the stop type
	 * @param modoStr String with the stop mode
	 * @return Respective catalog (equipment and mode combination) for a Subsistem
	 */
	@Override
	public Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column,
			String tipoStr, String modoStr) {
		// Returns the live map, not a copy, so later changes by subclasses show through to
		// callers.
		return mapCombobox;
	}

	/**
	 * Sets the subsystem node associated
	 * 
	 * @param node The subsystem to search the catalog
	 */
	@Override
	public void setSelectedNode(IMesNode node) {
		selectedNode = node;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The model must be filled before super selects value in the combo; in the other order the
		// value would be looked up in the previous model.
		setComponent(table, value, isSelected, row, column);
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		return component;
	}

	protected abstract void setComponent(JTable table, Object value, boolean isSelected, int row, int column);

	protected abstract void setComboboxModel(String catalogName);

	/**
	 * Returns the key whose displayed value matches the selected item
	 */
	@Override
	public Object getCellEditorValue() {
		Object selected = super.getCellEditorValue();
		String id = Keys.NO_CONFIGURADO;
		if (selected == null) {
			return id;
		}
		String value = selected.toString();

		Set<String> keys = mapCombobox.keySet();
		// Reverse lookup returns the first key in insertion order whose display text equals the
		// selection, so with {"A"->"Pump"}, selecting "Pump" yields "A"; with no match
		// NO_CONFIGURADO is returned, and every map value must be non-null for the comparison.
		for (String key : keys) {
			if (mapCombobox.get(key).equals(value)) {
				return key;
			}
		}

		return id;
	}
}
