/*
 * Formats a duration given in hours, as a BigDecimal or Double, into an HH:MM:SS label for
 * combo-box lists; a null value or any other type shows blank.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RMDDurationCellRenderer extends JLabel implements ListCellRenderer {

	private DecimalFormat decimalFormat = new DecimalFormat("00");

	private JLabel label;

	public RMDDurationCellRenderer() {
		label = new JLabel();
		label.setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		
		Double valueDouble = null;
		if(value instanceof BigDecimal){
			BigDecimal big = (BigDecimal) value;
			valueDouble = big.doubleValue();
		} else if (value instanceof Double) {
			valueDouble = (Double) value;
		}

		if (valueDouble == null) {
			label.setText("");
			label.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			return label;
		}

		// Hours become whole seconds with the fraction truncated, then seconds and minutes are
		// split off by modulo 60: 2.25 hours gives 8100 seconds, 0 seconds left over, 135 minutes,
		// 15 minutes left over and 2 hours, shown as 02:15:00.
		Long secondsCount = new Double(valueDouble * 3600).longValue();
		int secs = (int) (secondsCount % 60);
	    secondsCount = secondsCount - secs;
	    long minutesCount = secondsCount / 60;
	    long mins = minutesCount % 60;
        minutesCount = minutesCount - mins;
	    long hours = minutesCount / 60;
		
		// The "00" pattern pads each part to at least two digits; hours of 100 or more print in
		// full.
		label.setText(decimalFormat.format(hours)+":"+decimalFormat.format(mins)+":"+decimalFormat.format(secs));

		Color color = (isSelected ? list.getSelectionBackground() : list.getBackground());
		label.setBackground(color);
		return label;
	}

}
