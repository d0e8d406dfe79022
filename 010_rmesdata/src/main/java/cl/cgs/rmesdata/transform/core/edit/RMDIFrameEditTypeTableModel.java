/*
 * Table model for the stop's classification: type, failure mode, cause and symptom in one row, all
 * as strings. A cell is editable only when the stop is unvalidated and the matching persisted
 * permission flag allows it. Edits write into the stop, redraw this table and refresh the owning
 * dialog's tables; changing the type also resets the mode.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/**
 *
 * Modelo de tabla para la edición de tipos, modos, causas y sintomas de la detencion.
 */
public class RMDIFrameEditTypeTableModel extends RMDIFrameEditTableModel
{
	public static final int TIPO = 0;
    public static final int MODO = 1;
    public static final int CAUSA = 2;
    public static final int SINTOMA = 3;

    public RMDIFrameEditTypeTableModel(RMDIFrameEditStopDialog dialog)
    {
    	super(dialog);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
    	//Obtenemos el permiso a editar o no cada uno de los campos de la entidad IRMDStop desde el objeto persistente
    	RMDDataManager manager = RMDDataManager.getInstance();
    	RMDPersistent preferences = manager.getData();
    	List<Boolean> editables = preferences.getStopEditables();

        boolean editable = true;

        // The flag list needs at least 11 entries for the highest index used, or get throws.
        switch( column )
        {
        	//7
        	case TIPO:
            	editable = editables.get(7);
        		break;

            //9
            case MODO:
                editable = editables.get(9);
                break;

            //10
            case CAUSA:
                editable = editables.get(10);
            	break;
            	
            //8
        	case SINTOMA:
        		editable = editables.get(8);
        		break;
        }

        return (super.isCellEditable(row, column) && editable);
    }
    
	@Override
	public String getColumnName(int column) {
		
		switch( column ) {
	        case TIPO:
	            return Keys.Tipo;

	        case MODO:
	            return Keys.Modo;

	        case CAUSA:
	            return Keys.Causa;
	            
	        case SINTOMA:
	        	return Keys.Sintoma;
		}
		
		// Unlike the sibling models, this returns null rather than a default letter name for an
		// unknown column.
		return null;
	}

    @Override
    public Object getValueAt(int row, int column)
    {
        switch( column )
        {
            case TIPO:
                return this.stop.getTipoDetencion();

            case MODO:
                return this.stop.getModoFalla();

            case CAUSA:
                return this.stop.getCausaFalla();
                
            case SINTOMA:
                return this.stop.getSintomaFalla();
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        switch( column )
        {
            case TIPO:
            	// Cause and symptom are left as they were; only the mode is reset after a type
            	// change.
            	this.stop.setTipoDetencion((String)aValue);
            	
            	// Borramos el Modo para no arrastrar el modo anterior
            	this.stop.setModoFalla(Keys.NO_CONFIGURADO);
                break;

            // Mode, cause and symptom take whatever string the editor returns; nothing here ties
            // them to the type.
            case MODO:
            	this.stop.setModoFalla((String)aValue);
                break;

            case CAUSA:
            	this.stop.setCausaFalla((String)aValue);
                break;
                
            case SINTOMA:
        		this.stop.setSintomaFalla((String)aValue);
            	break;
        }

        // Runs for every column, so the mode cell shows its reset value right after a type edit.
        this.fireTableDataChanged();
        this.dialog.updateTables();
    }

    @Override
    public int getColumnCount()
    {
        return 4;
    }

	@Override
	public int getRowCount() {
		return 1;
	}
}
