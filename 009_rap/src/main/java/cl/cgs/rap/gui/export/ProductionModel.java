/*
 * Adapts a TableProductionData holder to a Swing table model with one row per interval. Each
 * column index selects one of the holder's parallel lists and reads the entry at the row index, so
 * every list used must be at least as long as the interval list. The column count comes from the
 * holder. Columns 7 and 8, the availability and usage goals, are stored as strings and reformatted
 * here as percentages. Headings come from Utilities.getString, and getCellManagerAt returns a new
 * formatter on each call.
 */
package cl.cgs.rap.gui.export;

import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.RmesNumberFormat;

import javax.swing.table.AbstractTableModel;

public class ProductionModel extends AbstractTableModel {

	private String units = "[u]";
	// FIXME poner unidades

	private final TableProductionData tpd;

	public ProductionModel(TableProductionData tpd) {
		this.tpd = tpd;
	}

	@Override
	public int getRowCount() {
		return tpd.getIntervalList().size();
	}

	@Override
	public int getColumnCount() {
		return tpd.getColCount();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0: return tpd.getIntervalList().get(rowIndex);
		case 1: return tpd.getGoalProdList().get(rowIndex);
		case 2: return tpd.getRealProdList().get(rowIndex);
		case 3: return tpd.getDifProdList().get(rowIndex);
		case 4: return tpd.getComplianceList().get(rowIndex);
		case 5: return tpd.getAvailList().get(rowIndex);
		case 6: return tpd.getUsageList().get(rowIndex);
		case 7: 
			// The goal list may be empty; the cell then falls through to null instead of indexing
			// past the end.
			if (tpd.getGoalAvailList().size() > 0) {
				// Parses the stored string and formats it with two decimals as a percentage; a
				// non-numeric string throws NumberFormatException.
				String out = RmesNumberFormat.porcentualFormat(2, Double.parseDouble(tpd.getGoalAvailList().get(rowIndex)));
				// a zero goal is shown as "-"
				if (out.equals("0.0"))
					return "-";
				else
					return out;
			}
			// Leaves the switch so that an empty goal list returns null below.
			break;
		case 8:
			if (tpd.getGoalUsageList().size() > 0) {
				String out = RmesNumberFormat.porcentualFormat(2, Double.parseDouble(tpd.getGoalUsageList().get(rowIndex)));
				// Same zero-to-dash rule as column 7.
				if (out.equals("0.0"))
					return "-";
				else
					return out;
			}
		}
		// Reached for unknown columns and for empty goal lists.
		return null;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0: return Utilities.getString("Intervalos");
		case 1: return Utilities.getString("Produccion_meta")+" "+units;
		case 2: return Utilities.getString("Produccion_real")+" "+units;
		case 3: return Utilities.getString("Diferencia_al_plan")+" "+units;
		case 4: return Utilities.getString("%_de_cumplimiento");
		case 5: return Utilities.getString("Disponibilidad")+" [%]";
		case 6: return Utilities.getString("Utilizacion")+" [%]";
		case 7: return Utilities.getString("Meta_de_Disponibilidad")+" [%]";
		case 8: return Utilities.getString("Meta_de_Utilizacion")+" [%]";
		default: return null;
		}
	}
	
	public ICellManager getCellManagerAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0: return new StringCellManager();
		// Production columns use three decimals and percentage columns use two.
		case 1: return new DoubleCellManager(3, false);
		case 2: return new DoubleCellManager(3, false);
		case 3: return new DoubleCellManager(3, false);
		case 4: return new DoubleCellManager(2, true);
		case 5: return new DoubleCellManager(2, true);
		case 6: return new DoubleCellManager(2, true);
		case 7: return new DoubleCellManager(2, true);
		case 8: return new DoubleCellManager(2, true);
		default: return null;
		}
	}
	
	
}
