/*
 * Common contract for the Swing table models that show one MapCode per row, filled from a list of
 * subsystems.
 */
package cl.cgs.rmesdata.transform.preferences.codemapping.table;

import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;

import java.util.List;

public interface IMapCodeTableModel
{
	public int getRowCount();
	public int getColumnCount();
	/**
	 * The implementations treat the second argument as the row and the third as the column.
	 */
	public void setValueAt(Object val, int x, int y);
	public Object getValueAt(int row, int column);
	public void setList(List<RMDSubsystem> list);
	public List<MapCode> getList();
	public void refresh();
}
