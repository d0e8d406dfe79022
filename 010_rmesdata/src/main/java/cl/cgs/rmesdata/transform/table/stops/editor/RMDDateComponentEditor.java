/*
 * Edits a day-precision date with a calendar combo box that starts at the constructor's date and
 * returns the pick as a dd-MM-yyyy string in the application time zone.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;

import com.imagine.component.calendar.CalendarComboBox;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RMDDateComponentEditor extends RMDCellEditor implements TableCellEditor{
	
	private final CalendarComboBox component = new CalendarComboBox();
	private final Date date;
	
	public RMDDateComponentEditor(Date date) {
		this.date = date;
		
		component.setDate(date);
		
		component.setLocale(Locale.getDefault());
		component.setDateFormat("dd-MM-yyyy");
	}
	
	@Override
	public boolean isCellEditable(EventObject e) {
		// A single click is enough to start editing.
		if (e instanceof MouseEvent) { return ((MouseEvent)e).getClickCount()>=1; }
        return false;
	}

	public Object getCellEditorValue() {
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		df.setTimeZone(TimeZoneFactory.getTimeZone());
		
		Date fecha = component.getDate();
		return df.format(fecha);
	}

	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The cell value is ignored, so the combo shows the constructor date or this editor's last
		// pick.
		return component;
	}

}
