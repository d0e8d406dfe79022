/*
 * Renders a performance-table cell as a centred check box. On each call it looks up the row's
 * IRMDPerformance through the table's RMDPerformanceTableModel and picks text and background
 * colours from the row's open state, registered state and status, and from selection. It ticks the
 * box from the Boolean cell value and enables it only when the cell is editable. The column-index
 * map comes from RMDDataManager's persistent data and is refilled from the table's column names on
 * every render.
 */
package cl.cgs.rmesdata.transform.table.performance.renderer;

import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * CheckBox compatible con el renderer de la tabla de rendimientos
 *
 */
public class RMDPerformanceCheckBoxRenderer extends JCheckBox
		implements TableCellRenderer {

	/**
	 * Maps the index that PerformanceModeManager gives a column key to that column's current
	 * position in the table.
	 */
	private Map<Integer,Integer> performanceIndex;
	
	public RMDPerformanceCheckBoxRenderer() {

		// preparar acceso al contenedor de datos.
		setHorizontalAlignment(CENTER);
		RMDDataManager manager = RMDDataManager.getInstance();
		RMDPersistent preferences = manager.getData();
		// The map is fetched only once here, so updatePerformanceIndex must be called if the
		// persistent data later returns a different map.
		this.performanceIndex = preferences.getPerformanceIndex();
		
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column) {
		
		TableColumnModel tableColumnModel = table.getColumnModel();
		// Keys come from the visible column titles, so a moved column is re-recorded at its new
		// position; if two titles yield the same index, the later column wins.
		for (int col = 0; col < tableColumnModel.getColumnCount(); col++)
		{
			String colKey = PerformanceModeManager.getKeyFromLabel(table.getColumnName(col));
			this.performanceIndex.put(
					PerformanceModeManager.getIndexFromKey(colKey), col);
			
		}
		
		// The cast requires the table's model to be an RMDPerformanceTableModel, or a
		// ClassCastException is thrown.
		RMDPerformanceTableModel model = (RMDPerformanceTableModel) table
				.getModel();

		IRMDPerformance prod = model.getRow(row);
		Color foreground = RMDPerformanceCellRenderer.COLOR_BLACK;
		if (prod.isAbierta()) {
			foreground = RMDPerformanceCellRenderer.COLOR_GREEN;
		}

		Color background;
		// Selection takes priority, so a selected row is yellow whatever its state.
		if (isSelected)
		{
			background = RMDPerformanceCellRenderer.COLOR_YELLOW;
		}
		else {
			if (prod.isRegistrada())
			{
				// A registered row with status 4 gets gray; any other status gets red-gray with
				// white text, which also replaces the green text of an open row.
				if (prod.getStatus()==4)
				{
					background = RMDPerformanceCellRenderer.COLOR_GRAY;
				} else {
					background = RMDPerformanceCellRenderer.COLOR_RED_GRAY;
					foreground = RMDPerformanceCellRenderer.COLOR_WHITE;
				}
			} else {
				background = RMDPerformanceCellRenderer.COLOR_WHITE;
			}
		}

		setForeground(foreground);
		setBackground(background);

		// A null value leaves the box unticked; a non-Boolean value throws a ClassCastException.
		setSelected((value != null && ((Boolean) value).booleanValue()));

		// poner enable o disable, dependiendo.
		setEnabled(table.isCellEditable(row, column));
		
		// One instance paints every cell, which is why every property is set again on each call.
		return this;

	}
	
	/**
	 * Unlike getTableCellRendererComponent, it does not refresh the index map, and it colours
	 * every registered row gray whatever its status.
	 */
	public Component getCheckComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row, int column) {
		RMDPerformanceTableModel model = (RMDPerformanceTableModel) table
				.getModel();

		IRMDPerformance prod = model.getRow(row);
		Color foreground = RMDPerformanceCellRenderer.COLOR_BLACK;
		if (prod.isAbierta()) {
			foreground = RMDPerformanceCellRenderer.COLOR_GREEN;
		}

		Color background;
		if (isSelected)
		{
			background = RMDPerformanceCellRenderer.COLOR_YELLOW;
		}
		else {
			if (prod.isRegistrada())
			{
				background = RMDPerformanceCellRenderer.COLOR_GRAY;
			} else {
				background = RMDPerformanceCellRenderer.COLOR_WHITE;
			}
		}

		setForeground(foreground);
		setBackground(background);

		setSelected((value != null && ((Boolean) value).booleanValue()));
		
		// poner enable o disable, dependiendo.
		setEnabled(table.isCellEditable(row, column));
		
		return this;

	}
	
	public void updatePerformanceIndex(){
		
		RMDDataManager manager = RMDDataManager.getInstance();
		RMDPersistent preferences = manager.getData();
		this.performanceIndex = preferences.getPerformanceIndex();
		
	}

}
