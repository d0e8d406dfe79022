/*
 * Builds ExportableTables from Swing table models in the same way as RapExportUtilities, but also
 * colours each data cell by calling setCellColor with a shown JTable, the value, the row and the
 * column. Static factories return arrays of cell managers sized by a column count, meant to be
 * passed as getTable's colManagers. Each array must cover every model column.
 */
package cl.cgs.rap.gui.export;

import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class RapTableExportUtilities {

	

	/**
	 * table is used only for cell colouring; the header row gets no colour call.
	 */
	public static ExportableTable getTable(AbstractTableModel modelExport,
			ICellManager[] colManagers, String tableName, JTable table) {

		ExportableRow rowHeader = new ExportableRow("");
		StringCellManager headerManager = new StringCellManager();
		headerManager.getFormatter().setHeader(true);

		for (int i = 0; i < modelExport.getColumnCount(); i++) {
			rowHeader.addExportableCell(new ExportableDataCell(modelExport.getColumnName(i), headerManager));
		}

		ExportableTable expTable = new ExportableTable(tableName);
		expTable.addExportableRow(rowHeader);
		expTable.addWidth("100%");

		final int rowCount = modelExport.getRowCount();

		Object value;
		ExportableRow dataRow;
		ExportableDataCell cell;

		for (int row = 0; row < rowCount; row++) {
			dataRow = new ExportableRow("");
			for (int col = 0; col < modelExport.getColumnCount(); col++) {
				value = modelExport.getValueAt(row, col);
				cell = new ExportableDataCell(value, colManagers[col]);
				setCellWidth(cell, col);
				cell.setNoWrap(true);
				dataRow.addExportableCell(cell);
				// Colour is set after the cell is added to the row, with the selected and focus
				// flags both false.
				cell.setCellColor(table, value, false, false, row, col);
			}
			expTable.addExportableRow(dataRow);
		}

		return expTable;
	}

	/**
	 * Fills all colCount slots with one shared text manager.
	 */
	public static ICellManager[] getCellManagerForTables(int colCount) {
		ICellManager colManagers[] = new ICellManager[colCount];
		StringCellManager stringCellManager = new StringCellManager();
		for (int i = 0; i < colCount; i++) {
			colManagers[i] = stringCellManager;
		}
		return colManagers;
	}

	/**
	 * Sets slots 0 to 4 only, so colCount must be at least five. Column 0 is text, columns 1 and 2
	 * are two-decimal percentages, and columns 3 and 4 are two-decimal numbers.
	 */
	public static ICellManager[] getCellManagerForCustomKpiTables(int colCount) {
		ICellManager colManagers[] = new ICellManager[colCount];
		StringCellManager stringCellManager = new StringCellManager();
		DoubleCellManager doubleCellManagerPercentual = new DoubleCellManager(
				2, true, 0);
		DoubleCellManager doubleCellManagerNumber = new DoubleCellManager(2,
				false, 0);
		colManagers[0] = stringCellManager;
		colManagers[1] = doubleCellManagerPercentual;
		colManagers[2] = doubleCellManagerPercentual;
		colManagers[3] = doubleCellManagerNumber;
		colManagers[4] = doubleCellManagerNumber;
		return colManagers;
	}

	/**
	 * Column 0 is text and columns 1 to 3 are two-decimal numbers. Every column from 4 up shares
	 * one percentage manager carrying the given renderer; for example, with colCount 9, slots 4 to
	 * 8 share it. colCount must be at least four.
	 */
	public static ICellManager[] getCellManagerForProduction(int colCount,
			TableCellRenderer renderer) {
		ICellManager colManagers[] = new ICellManager[colCount];
		StringCellManager stringCellManager = new StringCellManager();
		DoubleCellManager doubleCellManagerPercentual = new DoubleCellManager(
				2, true);
		doubleCellManagerPercentual.setRenderer(renderer);
		DoubleCellManager doubleCellManagerNumber = new DoubleCellManager(2,
				false);
		colManagers[0] = stringCellManager;
		colManagers[1] = doubleCellManagerNumber;
		colManagers[2] = doubleCellManagerNumber;
		colManagers[3] = doubleCellManagerNumber;
		for (int i = 4; i < colCount; i++) {
			colManagers[i] = doubleCellManagerPercentual;
		}
		return colManagers;
	}

	/**
	 * Sets slots 0 and 1 to text; colCount must be at least two.
	 */
	public static ICellManager[] getCellManagerForParetos(int colCount) {
		ICellManager colManagers[] = new ICellManager[colCount];
		StringCellManager stringCellManager = new StringCellManager();
		colManagers[0] = stringCellManager;
		colManagers[1] = stringCellManager;
		return colManagers;
	}

	/**
	 * Width 50 everywhere except column 1, which gets 100.
	 */
	private static void setCellWidth(ExportableDataCell cell, int col) {
		cell.setCellWidth(Integer.toString(50));
		if (col == 1)
			cell.setCellWidth("100");
	}
}
