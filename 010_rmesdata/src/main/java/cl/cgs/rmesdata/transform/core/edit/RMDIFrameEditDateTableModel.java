/*
 * Table model for the stop's timing: start date, end date and duration in one row, shown as
 * formatted text. Each edit parses the text with the stop's shared date formatter and recomputes
 * the other values, so start, end and duration agree. Date edits that reverse the dates, or that
 * overlap the neighbouring stops in the list from setStops at the index from setSelectedRow, are
 * refused with an error dialog.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 *
 * Modelo de tabla para la edición de las fechas asociadas a la detencion.
 */
public class RMDIFrameEditDateTableModel extends RMDIFrameEditTableModel {

	public static final int FECHA_INICIO = 0;
	public static final int FECHA_TERMINO = 1;
	public static final int DURACION = 2;
	
    /**
     * When false, every cell is read-only regardless of validation or permissions.
     */
    private boolean isEnabled = true;
    /**
     * Stop list used for overlap checks; only the entries just before and after selected are
     * consulted.
     */
    private ArrayList<IRMDStop> stops;
    private int selected;

	public RMDIFrameEditDateTableModel(RMDIFrameEditStopDialog rMDMainInternalFrame) {
		super(rMDMainInternalFrame);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
    	
		if(this.isEnabled == false) {
			return false;
		}

    	//Obtenemos el permiso a editar o no cada uno de los campos de la entidad IRMDStop desde el objeto persistente
    	RMDDataManager manager = RMDDataManager.getInstance();
    	RMDPersistent preferences = manager.getData();
    	List<Boolean> editables = preferences.getStopEditables();

        boolean editable = true;

        // Permission flags 1, 2 and 3 govern start, end and duration.
        switch( column )
        {
	        case FECHA_INICIO:
	            editable = editables.get(1);
	            break;
	
	        case FECHA_TERMINO:
	            editable = editables.get(2);
	            break;

	        case DURACION:
		        editable = editables.get(3);
	            break;
        }

        return (super.isCellEditable(row, column) && editable);
	}
	
	@Override
	public String getColumnName(int column) {
		
		switch( column ) {
			
			case FECHA_INICIO:
	            return Keys.Fecha_Inicio_Parada;
	
	        case FECHA_TERMINO:
	            return Keys.Fecha_Termino_Parada;

	        case DURACION:
	            return Keys.Duracion;

		    default:
		    	return super.getColumnName(column);
		}
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch( column ) {

			case FECHA_INICIO:
				
				// A null date shows as an empty cell, because the break falls through to return
				// null.
				if(this.stop.getFechaInicioDetencion() != null) {
					return RMDStop.dateFormatter.format(this.stop.getFechaInicioDetencion());
				}
				break;

			case FECHA_TERMINO:
				
				if(this.stop.getFechaTerminoDetencion() != null) {
					return RMDStop.dateFormatter.format(this.stop.getFechaTerminoDetencion());
				}
				break;
				
			case DURACION:{
				
				String duracion = this.getDuracionHorometro(this.stop.getDuracionDetencion());
				return duracion;
			}
				
	    }
		return null;
	}
	
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
    	try
    	{
	        switch( column )
	        {
		    	case FECHA_INICIO: {

					// Parsing comes first, so a malformed entry reaches the ParseException
					// handler, which only logs it, before anything on the stop changes.
					Date inicio = RMDStop.dateFormatter.parse(aValue.toString());

					Date termino = this.stop.getFechaTerminoDetencion();
					if(termino == null) {
						// With no end yet, the end is set equal to the new start, giving a zero
						// duration.
						termino = inicio;
					}
		        	
					// A start equal to the end is allowed; a start after the end is rejected
					// through the IndexOutOfBoundsException handler.
					if(!inicio.after(termino)) {
					
						if(this.selected > 0) {
							
							if(this.stops.get(this.selected - 1).getFechaTerminoDetencion() != null) {
								// Example: the previous stop ends at 10:00; a new start of 09:59
								// overlaps and is refused, while exactly 10:00 is accepted.
								if(inicio.before(this.stops.get(this.selected - 1).getFechaTerminoDetencion())) {
									throw new OverlapException("");
								}
							}
						}

						this.stop.setFechaInicioDetencion(inicio);
						
						this.stop.setFechaTerminoDetencion(termino);
						// Duration is in milliseconds, e.g. 08:00 to 09:30 gives 5,400,000.
						this.stop.setDuracionDetencion(termino.getTime() - inicio.getTime());
					} else {
						throw new IndexOutOfBoundsException();
					}
					
					this.fireTableDataChanged();
		            
		            break;
		    	}
		    	
		    	case FECHA_TERMINO: {

					Date termino = RMDStop.dateFormatter.parse(aValue.toString());

					Date inicio = this.stop.getFechaInicioDetencion();
					if(inicio == null) {
						inicio = termino;
					}
		        	
					if(!termino.before(inicio)) {
						
						// The list must be set before any end edit, because its size is read here
						// even for the first stop; the last stop has no successor to check.
						if(this.selected < this.stops.size() - 1) {
							
							if(this.stops.get(this.selected + 1).getFechaInicioDetencion() != null) {
								// An end later than the next stop's start is refused; ending
								// exactly at that start is allowed.
								if(termino.after(this.stops.get(this.selected + 1).getFechaInicioDetencion())) {
									throw new OverlapException("");
								}
							}
						}
						
						this.stop.setFechaTerminoDetencion(RMDStop.dateFormatter.parse(aValue.toString()));
						
						this.stop.setFechaInicioDetencion(inicio);
						this.stop.setDuracionDetencion(termino.getTime() - inicio.getTime());
					} else {
						throw new IndexOutOfBoundsException();
					}
					
					this.fireTableDataChanged();
		            
		            break;
	    		}

		    	case DURACION: {

		    		// si las fechas estan nulas y se ingresa una duracion, se acaba....
		    		
		    		if((this.stop.getFechaTerminoDetencion() == null) && (this.stop.getFechaInicioDetencion() != null)) {

		    			// The entered value must be a Double; the result is stored as the duration
		    			// and added to the start's millisecond time to place the new end.
		    			long milis = DurationUtil.getHoursToMillis((Double)aValue);
		    			this.stop.setDuracionDetencion(milis);
						
						long termino = this.stop.getFechaInicioDetencion().getTime() + milis;
						Date endDate = new Date(termino);
						this.stop.setFechaTerminoDetencion(endDate);
		    			
		    			this.fireTableDataChanged();
		    		}
		    		else if((this.stop.getFechaTerminoDetencion() != null) && (this.stop.getFechaInicioDetencion() == null)) {

		    			long milis = DurationUtil.getHoursToMillis((Double)aValue);
		    			this.stop.setDuracionDetencion(milis);
						
						// Only an end is known, so the start is moved back by the duration
						// instead.
						long inicio = this.stop.getFechaTerminoDetencion().getTime() - milis;
						Date startDate = new Date(inicio);
						this.stop.setFechaInicioDetencion(startDate);
		    		}
		    		else if((this.stop.getFechaTerminoDetencion() == null) && (this.stop.getFechaInicioDetencion() == null)) {
		    			// With neither date set, the duration edit is dropped and the table just
		    			// redraws.
		    			this.fireTableDataChanged();
		    		}
		    		else {

		    			// Both dates are set: the start stays fixed and the end moves to start
		    			// plus duration, e.g. a start of 08:00 and 5,400,000 ms put the end at
		    			// 09:30.
		    			long milis = DurationUtil.getHoursToMillis((Double)aValue);
		    			this.stop.setDuracionDetencion(milis);
						
						long termino = this.stop.getFechaInicioDetencion().getTime() + milis;
						Date endDate = new Date(termino);
						this.stop.setFechaTerminoDetencion(endDate);
		    			
		    			this.fireTableDataChanged();
		    		}
			            
		            break;
		    	}
	        }

	        // Reached only when no exception was thrown, so rejected edits do not refresh the
	        // dialog.
	        this.dialog.updateTables();
    	}
    	catch(ParseException ex) {
            Logger.getLogger(RMDIFrameEditDateTableModel.class.getName()).log(Level.SEVERE, null, ex);
    	}
    	catch(IndexOutOfBoundsException e) {
            JOptionPane.showMessageDialog(null, Keys.Las_fechas_seleccionadas_son_inconsistentes, Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
    	}
    	catch(OverlapException ex) {
            JOptionPane.showMessageDialog(null, 
            		"La modificación efectuada produce un traslape de detenciones, por lo que no se podrá realizar la operación", 
            		Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    /**
     * Splits milliseconds into hours, minutes and seconds by integer division and drops leftover
     * milliseconds. Example: 3,723,500 gives 1 h, the remainder 123,500 gives 2 min and the
     * remainder 3,500 gives 3 s, so the result is "01:02:03". The "00" pattern pads to two digits
     * but does not cap hours, so 100 h prints "100:00:00".
     */
    public String getDuracionHorometro(long duracion) {

    	DecimalFormat decimalFormat = new DecimalFormat("00");
    	
    	long horasLong = duracion / 3600000;
    	int horas = new Long(horasLong).intValue();
    	duracion = duracion % 3600000;
    	
	    long minutosLong = duracion / 60000;
	    int min = new Long(minutosLong).intValue();
    	duracion = duracion % 60000;
	    
    	long segsLong = duracion / 1000;
    	int secs = new Long(segsLong).intValue();
    			
		return decimalFormat.format(horas) + ':' + decimalFormat.format(min) + ':' + decimalFormat.format(secs);
    }

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	public void setStops(ArrayList<IRMDStop> stops) {
		this.stops = stops;
	}
	
	public void setSelectedRow(int selected) {
		this.selected = selected;
	}
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
