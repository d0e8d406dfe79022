package cl.cgs.rap.gui.export;

import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;
import cl.cgs.rmes.resources.Utilities;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AcumModel extends AbstractTableModel {

	private final List<Double> valueList;
	/**
	 * Unit suffix appended to the titles of columns 1 to 3; nothing in this class reassigns it.
	 */
	private String units = "[u]";
	// FIXME poner unidades

	public AcumModel(List<Double> valueList) {
		this.valueList = valueList;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getColumnCount() {
		return valueList.size() + 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0 && rowIndex == 0)
			return "Acumulado";
		// Together with the next check, any column above zero reads list index columnIndex minus
		// one; for example, column 3 reads entry 2.
		if (columnIndex > 0 && rowIndex == 0 && columnIndex < 4) {
			return valueList.get(columnIndex - 1);
		}
		if (columnIndex > 3 && rowIndex == 0) {
			return valueList.get(columnIndex - 1);
		}
		// Any row other than zero gives an empty string.
		return "";
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0: return "";
		case 1: return Utilities.getString("Produccion_meta")+" "+units;
		case 2: return Utilities.getString("Produccion_real")+" "+units;
		case 3: return Utilities.getString("Diferencia_al_plan")+" "+units;
		case 4: return Utilities.getString("%_de_cumplimiento");
		case 5: return Utilities.getString("Disponibilidad")+" [%]";
		case 6: return Utilities.getString("Utilizacion")+" [%]";
		// Columns past 6 have no title, so a list of more than six values gives null headings.
		default: return null;
		}
	}
	
	public ICellManager getCellManagerAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0: return new StringCellManager();
		case 1: return new DoubleCellManager(false);
		case 2: return new DoubleCellManager(false);
		case 3: return new DoubleCellManager(false);
		// Percentage columns 4 to 6 pass true, while number columns 1 to 3 pass false.
		case 4: return new DoubleCellManager(true);
		case 5: return new DoubleCellManager(true);
		case 6: return new DoubleCellManager(true);
		default: return null;
		}
	}

}
