/*
 * Common Swing cell-editor base for the stops table's custom editors.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public abstract class RMDCellEditor extends AbstractCellEditor implements TableCellEditor {
}
