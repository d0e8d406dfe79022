/*
 * Edits a stop's date-time cell through a label that opens DateSelectorDialog when clicked. The
 * dialog holds the chosen date, and getCellEditorValue formats it with the stops formatter, so the
 * table receives a string, not a Date. Editing starts only on a double click.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmesdata.gui.dialog.form.DateSelectorDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class RMDDateCellHourEditor extends RMDCellEditor implements TableCellEditor, MouseListener {
	
	Label label = new Label();
	private final DateSelectorDialog dialog;
	private final SimpleDateFormat dateFormatter;
	
	private Date date;

	public RMDDateCellHourEditor() {
		
		label.addMouseListener(this);
		dialog = new DateSelectorDialog(new Frame(), true, this, label);
		// This shares IRMDStop's formatter object rather than copying it, so setting the time zone
		// here changes it for every other user of that formatter too.
		dateFormatter = IRMDStop.dateFormatter;
		dateFormatter.setTimeZone(TimeZoneFactory.getTimeZone());
	}
	
	@Override
	public Object getCellEditorValue() {
		
		// Reads the dialog, not the label, so the value is whatever the dialog last held.
		Date date = dialog.getSelectedDate();
		return dateFormatter.format(date);
	}
	
	@Override
	public boolean isCellEditable(EventObject anEvent){
	    // Only mouse double clicks start editing; keyboard and programmatic edit requests are
	    // refused.
	    if (anEvent instanceof MouseEvent){ return ((MouseEvent)anEvent).getClickCount()>=2;}
	    return false;
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		if(value!=null){
			if(value instanceof Date){
				dialog.setDate((Date)value);
				label.setText(dateFormatter.format((Date)value));

			}else if (value instanceof String){
				// A string the formatter cannot parse starts at the current time, as an empty cell
				// does; any other non-null type is ignored, leaving label and dialog as the
				// previous edit left them.
				Date nueva;
				try {
					nueva = dateFormatter.parse(value.toString());
					label.setText(dateFormatter.format(nueva));
					dialog.setDate(nueva);
				} catch (ParseException e) {
					date = new Date();
					dialog.setNewDate(date);
					label.setText(dateFormatter.format(date));
				}
			}
		} else {
			// An empty cell starts at the current time, passed through setNewDate rather than
			// setDate.
			date = new Date();
			dialog.setNewDate(date);
			String str = dateFormatter.format(new Date());
			label.setText(str);
		}
		return label;
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Releasing the mouse on the label opens the dialog.
		dialog.showMe();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Sets the date
	 * @param date The date to set
	 */
	public void setDate(Date date) {
		// Changes only the dialog's date; the label text is not updated.
		dialog.setDate(date);
	}
	

}
