/*
 * Gives the accumulated table a fixed column-to-formatter mapping. Three cell managers are built
 * once in the constructor and shared by every cell: text for column 0, three-decimal numbers for
 * columns 1 to 3, and two-decimal percentages for columns 4 to 6.
 */
package cl.cgs.rap.gui.export;

import cl.cgs.rmes.exported.table.ATableLayer;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;

public class AcumTableLayer extends ATableLayer {

	private StringCellManager	strManager;
	private DoubleCellManager	dblManager;
	private DoubleCellManager	percManager;

	public AcumTableLayer() {
		this.strManager = new StringCellManager();
		this.dblManager = new DoubleCellManager(3, false);
		this.percManager = new DoubleCellManager(2, true);
	}

	public ICellManager getCellManagerAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 0: return strManager;
			case 1: return dblManager;
			case 2: return dblManager;
			case 3: return dblManager;
			case 4: return percManager;
			case 5: return percManager;
			case 6: return percManager;
			// Unknown columns fall back to text formatting rather than null.
			default: return strManager;
		}
	}

}
