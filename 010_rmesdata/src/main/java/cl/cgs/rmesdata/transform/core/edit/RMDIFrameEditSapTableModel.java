/*
 * Table model for one stop's work order, notice, send-notice flag and cost, in a single row.
 * Editing can be switched off wholesale with setEnabled; otherwise a cell is editable only when
 * the stop is not validated and its persisted permission flag allows it. Each edit casts the value
 * to the type its setter takes, writes it into the stop, redraws this table and asks the owning
 * dialog to refresh its tables.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/**
 *
 * Modelo de tabla para la edición de orden, aviso y costo de la detencion.
 */
public class RMDIFrameEditSapTableModel extends RMDIFrameEditTableModel
{
    public static final int ORDEN = 0;
    public static final int AVISO = 1;
    public static final int ENVIAR = 2;
    public static final int COSTO = 3;
    
    /**
     * Starts true; false makes every cell read-only before any permission is read.
     */
    private boolean isEnabled = true;

    public RMDIFrameEditSapTableModel(RMDIFrameEditStopDialog dialog)
    {
    	super(dialog);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
    	if(this.isEnabled == false) {
    		return false;
    	}

    	//Obtenemos el permiso a editar o no cada uno de los campos de la entidad IRMDStop desde el objeto persistente
    	RMDDataManager manager = RMDDataManager.getInstance();
    	RMDPersistent preferences = manager.getData();
    	List<Boolean> editables = preferences.getStopEditables();

        boolean editable = true;

        // Order, notice and send-notice use flags 11 to 13, while cost uses flag 6, so the column
        // order does not follow the flag order.
        switch( column )
        {        	
        	//11
            case ORDEN:
                editable = editables.get(11);
                break;

            //12
            case AVISO:
                editable = editables.get(12);
                break;

            //13
            case ENVIAR:
                editable = editables.get(13);
            	break;
            	
        	case COSTO:
                editable = editables.get(6);
        		break;
        }

        return (super.isCellEditable(row, column) && editable);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        switch( column )
        {
            case ORDEN:
                return this.stop.getOrden();

            case AVISO:
                return this.stop.getAviso();

            case ENVIAR:
                return this.stop.getEnviarAviso();

            case COSTO:
            	return this.stop.getCostoDetencion();
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        switch( column )
        {
            case ORDEN:
            	this.stop.setOrden((String)aValue);
                break;

            case AVISO:
            	this.stop.setAviso((String)aValue);
                break;

            case ENVIAR:
            	// The editor must supply a Boolean here, because the cast fails for any other
            	// type.
            	this.stop.setEnviarAviso((Boolean)aValue);
                break;

            case COSTO:
            	try {
            		// Cost arrives as text and is parsed, e.g. "1250.5" becomes 1250.5; text that
            		// is not a number keeps the old cost, but the table and the dialog still
            		// refresh.
            		this.stop.setCostoDetencion(new Double((String)aValue));
            	}
            	catch(NumberFormatException e) {
            		// Un costo no numerico se ignora
            	}
        		break;
        }

        this.fireTableDataChanged();
        this.dialog.updateTables();
    }

    @Override
    public int getColumnCount()
    {
        return 4;
    }
    
	@Override
	public String getColumnName(int column) {
		
		switch( column ) {
			
	        case ORDEN:
	            return Keys.Orden;

	        case AVISO:
	            return Keys.Aviso;

	        case ENVIAR:
	            return Keys.Enviar_Aviso;

	        case COSTO:
	        	return Keys.Costo;
	        	
		    default:
		    	return super.getColumnName(column);
		}
	}
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
