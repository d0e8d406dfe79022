/*
 * Presents a list of RMDProduction records as a read-only Swing table with three columns: name,
 * production value and type. Each row maps one to one, in order, onto the list. getValueAt reads
 * the record again on every call, so the table shows the list as it stands when the table asks for
 * a cell.
 */
package cl.cgs.rmesdata.transform.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDInformeProductionTableModel extends AbstractTableModel{

	/**
	 * Held by reference and never copied here. getRowCount and getValueAt read it on every call,
	 * so a null list throws at the first of those calls.
	 */
	private List<RMDProduction> productionList;

	public static final int COLUMN_INDEX_TAG = 0;
	public static final int COLUMN_INDEX_VALOR = 1;
	public static final int COLUMN_INDEX_TIPO = 2;

	public static final int COLUMN_COUNT = 3;

	public RMDInformeProductionTableModel(List<RMDProduction> productionList) {
		this.productionList = productionList;
	}

	@Override
	public int getRowCount() {
		return productionList.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Column indices outside 0 to 2 fall to the default branch and yield null.
		Object returnObject = null;
		switch (columnIndex) {
		case COLUMN_INDEX_TAG:
			returnObject = productionList.get(rowIndex).getNombre();
			break;
		case COLUMN_INDEX_VALOR:
			returnObject = productionList.get(rowIndex).getProduccion();
			break;
		case COLUMN_INDEX_TIPO:
			returnObject = productionList.get(rowIndex).getTipo();
			break;			
		default:
			break;
		}
		return returnObject;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public String getColumnName(int col) {
		// A single space, rather than null, is returned as the header for any index outside the
		// three known columns.
		String columnName = " ";
		switch (col) {
		case COLUMN_INDEX_TAG:
			columnName = Keys.Variable;
			break;
		case COLUMN_INDEX_VALOR:
			columnName = Keys.Valor;
			break;
		case COLUMN_INDEX_TIPO:
			columnName = Keys.Tipo;
			break;
		default:
			break;
		}
		return columnName;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
}
