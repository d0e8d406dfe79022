/*
 * Renders each table cell as the standard Swing label with one fixed font: every call builds a
 * DefaultTableCellRenderer, lets it apply the value, selection and focus styling, and then
 * replaces the font.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class LabelTableCellRenderer implements TableCellRenderer {

	private DefaultTableCellRenderer delegate;
	private IRMDStop stop;
	private Font font;
	
	public LabelTableCellRenderer()
	{
		// Created once here, so every rendered cell shares the same Font instance.
		font = new Font("Tahoma", Font.PLAIN, 12);
	}
	
	public void setValues(IRMDStop stop) {
		this.stop = stop;

	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		delegate = new DefaultTableCellRenderer();
		JLabel label = (JLabel) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setFont(font);
        
		return label;
	}
}
