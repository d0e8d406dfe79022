package cl.cgs.rmesdata.transform.table.stops.renderer;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header drawn as a check box with the column's name; a click on the header of its column
 * toggles it, and the item listener hears the change (the source is this header, whose column name
 * tells which column was included or excluded).
 */
public class RMDCheckBoxHeader extends JCheckBox implements TableCellRenderer {

	private String columnName;
	private int column = -1;
	private JTableHeader header;

	public RMDCheckBoxHeader(ItemListener itemListener, boolean selected) {
		setSelected(selected);
		addItemListener(itemListener);
	}

	public String getColumnName() {
		return columnName;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		this.column = column;
		this.columnName = String.valueOf(value);
		setText(columnName);
		if (table != null && header != table.getTableHeader()) {
			header = table.getTableHeader();
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int clicked = header.columnAtPoint(e.getPoint());
					if (clicked == RMDCheckBoxHeader.this.column) {
						setSelected(!isSelected());
						header.repaint();
					}
				}
			});
		}
		return this;
	}
}
