/*
 * Table for the stop's type, mode, cause and symptom that builds a fresh cell editor on each
 * request. Each editor is configured with the node passed to setValues and, for the last three
 * columns, with the stop the model currently holds.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDEditSimocaCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDTupleTypeCellEditor;

import javax.swing.table.TableCellEditor;

public class RMDIFrameEditTypeTable extends RMDIFrameEditTable {

	private IMesNode selectedNode;
	private RMDIFrameEditTypeTableModel model;
	
	public RMDIFrameEditTypeTable() {		
	}
	
	public void setValues(RMDIFrameEditTypeTableModel dm, IMesNode selectedNode) {

		super.setValues(dm);
		
		this.selectedNode = selectedNode;
		// Kept because getCellEditor reads the current stop from it, so setValues must come before
		// any editing.
		this.model = dm;
	}
	
	@Override
	public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {

		TableCellEditor editor = null;
		
		switch(column) {
			
			case RMDIFrameEditTypeTableModel.TIPO:
				editor = new RMDTupleTypeCellEditor(selectedNode); 
				break;
				
			case RMDIFrameEditTypeTableModel.MODO:
				editor = new RMDEditSimocaCellEditor(Keys.Modo, selectedNode, model.getStop());
				break;

			case RMDIFrameEditTypeTableModel.CAUSA:
				editor = new RMDEditSimocaCellEditor(Keys.Causa, selectedNode, model.getStop());
				break;

			case RMDIFrameEditTypeTableModel.SINTOMA:
				editor = new RMDEditSimocaCellEditor(Keys.Sintoma, selectedNode, model.getStop());
				break;
		}
		
		// Any other column gets a null editor.
		return editor;
	}
}
