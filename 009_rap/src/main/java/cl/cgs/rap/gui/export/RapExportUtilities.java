/*
 * Turns any Swing table model into an ExportableTable for report export. It builds a header row
 * from the model's column names, then one row of cells per model row, with each cell formatted by
 * the manager at the same column index in the caller's array. The helper methods build those
 * manager arrays for the availability, mean-time and failure-mode tables.
 */
package cl.cgs.rap.gui.export;

import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;

import javax.swing.table.AbstractTableModel;

public class RapExportUtilities {
	
	/**
	 * colManagers needs at least getColumnCount entries, or the cell loop throws
	 * ArrayIndexOutOfBoundsException. An empty model gives a table holding only the header row.
	 */
	public static ExportableTable getTable(AbstractTableModel modelExport, ICellManager[] colManagers, String tableName) {
		
		ExportableRow rowHeader = new ExportableRow("");
		StringCellManager headerManager = new StringCellManager();
		// One header-flagged manager is shared by every cell of the title row.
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
				dataRow.addExportableCell(cell);
				cell.setNoWrap(true);
			}
			expTable.addExportableRow(dataRow);
		}
		
		return expTable;
	}

	public static ICellManager[] getCellManagerForTableAvail() {
		ICellManager colManagers[] = new ICellManager[3];
		StringCellManager stringCellManager = new StringCellManager();
		colManagers[0] = stringCellManager;
		// One two-decimal percentage manager serves both value columns.
		DoubleCellManager doubleCellManager = new DoubleCellManager(2, true);
		colManagers[1] = doubleCellManager;
		colManagers[2] = doubleCellManager;
		return colManagers;
	}

	public static ICellManager[] getCellManagerForTableMeanTimes() {
		ICellManager colManagers[] = new ICellManager[3];
		StringCellManager stringCellManager = new StringCellManager();
		colManagers[0] = stringCellManager;
		DoubleCellManager doubleCellManager = new DoubleCellManager(2, true);
		colManagers[1] = doubleCellManager;
		colManagers[2] = doubleCellManager;
		return colManagers;
	}

	public static ICellManager[] getCellManagerForTableFailureMode() {
		// Two columns, both formatted as plain text.
		ICellManager colManagers[] = new ICellManager[2];
		StringCellManager stringCellManager = new StringCellManager();
		colManagers[0] = stringCellManager;
		colManagers[1] = stringCellManager;
		return colManagers;
	}
	
	/**
	 * Every column gets width 50 except column 3, which is widened to 100.
	 */
	private static void setCellWidth(ExportableDataCell cell, int col) {
		cell.setCellWidth(Integer.toString(50));
		if (col == 3)
			cell.setCellWidth("100");
	}
}
