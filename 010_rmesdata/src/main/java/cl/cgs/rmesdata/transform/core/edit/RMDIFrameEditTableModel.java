/*
 * Base model shared by the stop edit tables: it holds the edited stop, its source table model and
 * the owning dialog, shows one row, and locks every cell once the stop is validated.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.gui.dialog.form.RMDIFrameEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import javax.swing.table.DefaultTableModel;

public class RMDIFrameEditTableModel extends DefaultTableModel {

	protected RMDStopTableModel model;
	protected IRMDStop stop;
	protected final RMDIFrameEditStopDialog dialog;

	public RMDIFrameEditTableModel(RMDIFrameEditStopDialog dialog) {
		this.dialog = dialog;
	}
	
	public void setValues( RMDStopTableModel model, IRMDStop stop )
    {
		this.model = model;
    	this.stop = stop;
        this.fireTableDataChanged();
    }
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// A stop must be set through setValues or update before the table asks, or this
		// dereferences null.
		return !stop.isValidada();
	}
	
	@Override
	public int getRowCount() {
		return 1;
	}

	public IRMDStop getStop() {
		return this.stop;
	}
	
	public void update(IRMDStop stop) {
    	this.stop = stop;
        this.fireTableDataChanged();
	}
}
