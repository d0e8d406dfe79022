/*
 * JTable base for the stop edit tables: it installs a model, applies a fixed look and never paints
 * any cell as selected.
 */
package cl.cgs.rmesdata.transform.core.edit;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RMDIFrameEditTable extends JTable {
	
	
	public void setValues(RMDIFrameEditTableModel dm) {
		
        this.setModel(dm);
        
        DefaultTableCellRenderer r = (DefaultTableCellRenderer)this.tableHeader.getDefaultRenderer();
        r.setHorizontalAlignment(SwingConstants.CENTER);
		// Runs after setModel, so the viewport is sized to the new model's columns and single row.
		setPreferredScrollableViewportSize(getPreferredSize());
	    setFillsViewportHeight(true);
	    setRowHeight(32);
	    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    
	    // A fixed column order keeps the view indices equal to the model column constants that
	    // subclasses switch on.
	    this.tableHeader.setReorderingAllowed(false);
	}
	
	@Override
	public boolean isCellSelected(int row, int column) {
		return false;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {

		boolean editable = super.isCellEditable(row, column);
		
		return editable;
	}
}
