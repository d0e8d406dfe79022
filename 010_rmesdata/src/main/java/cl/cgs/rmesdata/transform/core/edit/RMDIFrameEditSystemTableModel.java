/*
 * Table model for one stop's equipment code, final destination and whether the stop halts the
 * system, shown in a single row. Unlike the order and date models, it has no enable switch, so
 * editability depends only on the stop not being validated and on the persisted permission flags.
 * Each edit writes the cast value into the stop, redraws this table and has the owning dialog
 * refresh its tables.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/**
 *
 * Modelo de tabla para la edición de los datos del sistema asociado a la detencion.
 */
public class RMDIFrameEditSystemTableModel extends RMDIFrameEditTableModel {

	public static final int CODIGO = 0;
	public static final int DESTINO = 1;
	public static final int DETIENE = 2;

	public RMDIFrameEditSystemTableModel(RMDIFrameEditStopDialog dialog) {
		super(dialog);
	}

	@Override
	public boolean isCellEditable(int row, int column) {

    	//Obtenemos el permiso a editar o no cada uno de los campos de la entidad IRMDStop desde el objeto persistente
    	RMDDataManager manager = RMDDataManager.getInstance();
    	RMDPersistent preferences = manager.getData();
    	// Read fresh on each call; the list must hold at least 17 entries for the highest index
    	// used here.
    	List<Boolean> editables = preferences.getStopEditables();

        boolean editable = true;

        switch( column )
        {
        	//4
            case CODIGO:
                editable = editables.get(4);
                break;

        	//5
            case DESTINO:
                editable = editables.get(5);
                break;

		    //16
		    case DETIENE:
		        editable = editables.get(16);
		        break;
        }

        return (super.isCellEditable(row, column) && editable);
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch(column) {

			case CODIGO:
				return this.stop.getCodigoEquipo();

			case DESTINO:
				return this.stop.getDestinoFinal();
				
			case DETIENE:
				return this.stop.getDetieneSistema();
		}
		return null;
	}
	
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        switch( column ) {

        	case CODIGO:
        		this.stop.setCodigoEquipo((String)aValue);
        		break;

        	case DESTINO:
        		this.stop.setDestinoFinal((String)aValue);
        		break;
        		
        	case DETIENE:
        		// The system-stop cell carries a Boolean, so its editor must deliver Boolean
        		// values or the cast fails.
        		this.stop.setDetieneSistema((Boolean)aValue);
        		break;
        }

        this.fireTableDataChanged();
        this.dialog.updateTables();
    }

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int column) {
		
		switch( column ) {
	        case CODIGO:
	            return Keys.Codigo_Equipo;

	        case DESTINO:
	            return Keys.Destino_Final_Evento;
	            
	        case DETIENE:
	        	return Keys.Detiene_Sistema;

		    // Unknown columns fall back to DefaultTableModel's letter names, such as "D" for index
		    // 3.
		    default:
		    	return super.getColumnName(column);
		}
	}
}
