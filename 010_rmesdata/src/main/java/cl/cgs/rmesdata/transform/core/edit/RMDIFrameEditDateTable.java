/*
 * Table for the stop's date row that picks a cell editor by column: the start and end dates share
 * one date-and-hour editor, and the duration column gets a duration editor.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.transform.table.stops.editor.RMDDateCellHourEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDurationCellEditor;

import javax.swing.table.TableCellEditor;

public class RMDIFrameEditDateTable extends RMDIFrameEditTable {

	private final RMDDateCellHourEditor dateCellHourEditor = new RMDDateCellHourEditor();
	private final RMDDurationCellEditor durationCellEditor = new RMDDurationCellEditor();
	
	public RMDIFrameEditDateTable() {
		
    }
	
	@Override
	public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {

		TableCellEditor editor = null;
		
		// Columns 0 and 1 take this branch; column 2 falls through to the duration editor.
		if( column <= RMDIFrameEditDateTableModel.FECHA_TERMINO ) {
			editor = dateCellHourEditor;
		}
		else {
			editor = durationCellEditor;
		}
		
		return editor;
	}
}
