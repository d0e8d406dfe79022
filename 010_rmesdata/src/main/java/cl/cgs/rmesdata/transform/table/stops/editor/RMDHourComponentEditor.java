/*
 * Edits a time of day. The constructor splits the given date into hour, minute and second in the
 * application time zone for a CalendarDayTimeComponent, and getCellEditorValue turns the picked
 * fields back into an HH:mm:ss string in the same zone.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;

import com.imagine.component.calendar.CalendarDayTimeComponent;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RMDHourComponentEditor extends RMDCellEditor implements TableCellEditor {

	private final CalendarDayTimeComponent component;
	
	public RMDHourComponentEditor(Date date)  {

		Calendar calendar = new GregorianCalendar();
		calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		// date must not be null.
		calendar.setTime(date);

		int hora = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		
		component = new CalendarDayTimeComponent(hora, min, sec);
	}

	@Override
	public Object getCellEditorValue() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		df.setTimeZone(TimeZoneFactory.getTimeZone());

		int hour = component.getCalendarDayTime().getHour();
		int min = component.getCalendarDayTime().getMinute();
		int sec = component.getCalendarDayTime().getSecond();
		
		// Today's date only carries the picked fields; since the formatter prints only the time,
		// picking 7, 5 and 9 yields 07:05:09 whatever the day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		
		Date fecha = calendar.getTime();
		return df.format(fecha);
	}
	
	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cell value is ignored, so the component shows the constructor time or the last pick.
		return component;
	}

}
