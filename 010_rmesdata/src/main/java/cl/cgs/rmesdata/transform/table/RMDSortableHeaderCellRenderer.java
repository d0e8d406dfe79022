package cl.cgs.rmesdata.transform.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of a sortable column: draws the header with the given renderer and adds the
 * ascending or descending sort arrow of the column, or none.
 */
public class RMDSortableHeaderCellRenderer implements TableCellRenderer {

	public static final int UNSORTED = 0;
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;

	private final TableCellRenderer delegate;
	private int sorted = UNSORTED;

	public RMDSortableHeaderCellRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	/**
	 * @param sorted UNSORTED (0), ASCENDING (1) or DESCENDING (2)
	 */
	public void setSorted(int sorted) {
		this.sorted = sorted;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			switch (sorted) {
				case ASCENDING:
					label.setIcon(UIManager.getIcon("Table.ascendingSortIcon"));
					break;
				case DESCENDING:
					label.setIcon(UIManager.getIcon("Table.descendingSortIcon"));
					break;
				default:
					label.setIcon(null);
					break;
			}
			label.setHorizontalTextPosition(SwingConstants.LEFT);
		}
		return component;
	}
}
