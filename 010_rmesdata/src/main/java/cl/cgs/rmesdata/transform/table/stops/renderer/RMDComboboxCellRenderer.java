/*
 * Renders combo-box list entries by looking up each value's string form in a display map and
 * painting the list's selection or normal background.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RMDComboboxCellRenderer extends JLabel implements ListCellRenderer {

	private JLabel label;
	private Map<String,String> map;

	public RMDComboboxCellRenderer() {
		label = new JLabel();
		label.setOpaque(true);
	}

	/**
	 * Must be called before any non-null value is rendered; a key missing from the map gives a
	 * null label text.
	 */
	public void setMap(Map<String,String> map){
		this.map = map;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		label.setText(value == null ? "" : map.get(value.toString()));

		Color color = (isSelected ? list.getSelectionBackground() : list.getBackground());
		label.setBackground(color);
		return label;
	}

}
