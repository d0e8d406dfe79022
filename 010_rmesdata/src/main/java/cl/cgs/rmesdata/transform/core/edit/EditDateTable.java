package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.transform.table.stops.editor.RMDDateCellHourEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDurationCellEditor;

import javax.swing.table.TableCellEditor;

/**
 * Table for editing stop dates and duration.
 *
 */
public class EditDateTable extends EditTable {

    /**
     * Editor for date cell hour.
     */
    private RMDDateCellHourEditor dateCellHourEditor = new RMDDateCellHourEditor();

    /**
     * Editor for duration cell.
     */
    private RMDDurationCellEditor durationCellEditor = new RMDDurationCellEditor();

    /**
     * Uses the date hour editor for the first two columns and the duration
     * editor for the rest.
     *
     * @param row            int
     * @param column            int
     */
    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        if (column <= 1) {
            return this.dateCellHourEditor;
        }
        return this.durationCellEditor;
    }
}
