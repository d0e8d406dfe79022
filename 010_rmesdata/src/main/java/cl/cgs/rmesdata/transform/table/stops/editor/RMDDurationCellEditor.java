/*
 * Edits a duration stored as decimal hours through a text field showing hh:mm:ss.
 * getTableCellEditorComponent converts the cell's number into that text and remembers it as
 * originalValue. getCellEditorValue parses the text back and falls back to originalValue on bad
 * input.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class RMDDurationCellEditor extends RMDCellEditor implements TableCellEditor {

	private DecimalFormat decimalFormat = new DecimalFormat("00");
	private JTextField label = new JTextField();
	
	private final int INDEX_HOUR = 0;
	private final int INDEX_MINS = 1;
	private final int INDEX_SECS = 2;
	
	private Double originalValue;
	
	@Override
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) { return ((MouseEvent)e).getClickCount()>=2; }
        // Mouse edits need a double click, but any other event, such as a keystroke, starts
        // editing at once.
        return true;

	}
	
	
	/**
	 * Parses the entered value in the JTextField
	 * @return Double with the entered value in the format hh:mm:ss parsed to a Double value
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {

		String str[] = label.getText().split(":");
		double duration = 0.0d;
		
		
		//probar si se ingreso algun caracter numérico
		try { 

			double hour = Double.parseDouble(str[INDEX_HOUR]);
			double mins = Double.parseDouble(str[INDEX_MINS]);
			double secs = Double.parseDouble(str[INDEX_SECS]);
			
			// For example 01:30:36 gives 1 + 30/60 + 36/3600 = 1.51 hours; minutes or seconds
			// above 59 are accepted, so 00:90:00 gives 1.5, and parts after the third are ignored.
			duration = hour + (mins/60.0d) + (secs/3600.0d);
			
			if(duration<0) {
				duration = originalValue;
			}

			if(hour<0 || mins<0 || secs<0) {
				duration = originalValue;
			}
		
		} catch (IndexOutOfBoundsException e) {
			duration = originalValue;
		} catch (NumberFormatException ex) {
			duration = originalValue;
		}

		return duration;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		originalValue = null;
		if (value instanceof BigDecimal) {
			BigDecimal big = (BigDecimal) value;
			originalValue = big.doubleValue();
		} else if (value instanceof Double) {
			originalValue = (Double) value;
		} else if (value instanceof Long) {
			originalValue = new Long((Long)value).doubleValue();
		} else if(value instanceof String) {
			label.setText(value.toString());
			// fallback used when the text cannot be parsed
			originalValue = new Double(0.0);
			// The 0.0 fallback set just before means unparseable text becomes zero hours instead
			// of failing.
			originalValue = (Double) getCellEditorValue();
		} else {
			originalValue = new Double(0.0);
		}

		// Rounds to whole seconds, then splits: 1.5 hours is 5400 s, which gives 0 s, then 90
		// min, so 30 min and 1 h, shown as 01:30:00; hours above 99 print more than two digits.
		Long secondsCount = Math.round(originalValue.doubleValue() * (60*60));
		
		int secs = (int) (secondsCount%60);
		secondsCount -= secs;
		
		long minutesCount = secondsCount/60;
		long mins = minutesCount%60;
		minutesCount -= mins;
		
		long hours = minutesCount/60;
		label.setText(decimalFormat.format(hours) + ":" + decimalFormat.format(mins) + ":" + decimalFormat.format(secs));
		return label;
	}
}
