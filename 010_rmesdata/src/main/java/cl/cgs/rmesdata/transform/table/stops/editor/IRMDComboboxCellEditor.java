package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Interface for a combobox editor of the stops table
 * 
 * @see cl.cgs.rmesdata.transform.table.stops.editor.RMDSimocaCellEditor<br>
 * @see cl.cgs.rmesdata.transform.table.stops.editor.RMDSystemCellEditor<br>
 */
public interface IRMDComboboxCellEditor extends TableCellEditor {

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
	Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column, String tipoStr, String modoStr);

	/**
	 * Sets the subsystem node associated
	 * 
	 * @param node The subsystem to search the catalog
	 */
	void setSelectedNode(IMesNode node);
}
