/*
 * Table model that shows and edits the stop's comment as a single cell in one row. A cell is
 * editable only when the base rule on the stop's validation passes and the persisted permission
 * flag for the comment allows it. Each edit writes straight into the stop, redraws this table and
 * asks the owning dialog to refresh its other tables.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/**
 *
 * Modelo de tabla para la edición del comentario asociado a la detencion.
 */
public class RMDIFrameEditDataTableModel extends RMDIFrameEditTableModel {

	public static final int COMENTARIO = 0;

	public RMDIFrameEditDataTableModel(RMDIFrameEditStopDialog dialog) {
		super(dialog);
	}

	@Override
	public boolean isCellEditable(int row, int column) {

    	//Obtenemos el permiso a editar o no cada uno de los campos de la entidad IRMDStop desde el objeto persistente
    	RMDDataManager manager = RMDDataManager.getInstance();
    	RMDPersistent preferences = manager.getData();
    	// The flags are read on every call, so preference changes apply without rebuilding the
    	// model; the list needs at least 18 entries or get throws.
    	List<Boolean> editables = preferences.getStopEditables();

        boolean editable = true;

        switch( column )
        {
        	//17
            case COMENTARIO:
                editable = editables.get(17);
                break;
        }

        return (super.isCellEditable(row, column) && editable);
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch(column) {

			case COMENTARIO:
				return this.stop.getComentario();
		}
		return null;
	}
	
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        switch( column ) {

        	case COMENTARIO:
        		this.stop.setComentario((String)aValue);
        		break;
        }

        // Fired even for an unknown column, so the view always redraws after an edit.
        fireTableDataChanged();
        this.dialog.updateTables();
    }

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return 1;
	}
	
	@Override
	public String getColumnName(int column) {
		
		switch( column ) {
		
			case COMENTARIO:
		        return Keys.Comentario;

		    default:
		    	return super.getColumnName(column);
		}
	}
	
	@Override
	public IRMDStop getStop() {
		return this.stop;
	}
}
