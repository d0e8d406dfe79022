package cl.cgs.rmesdata.transform.core.edit;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * EditTable contains the reference to an EditTableModel
 * as its custom and implemented table model.
 * The EditTableModel corresponds to a superclass, this means that
 * multiple implementations of EditTableModel can be done.
 * Then, we need this class to encapsulate and work over specific models.
 * For example EditSapTableModel, EditSystemTableMode, and the list goes on.
 * What defines no-polymorphic components is that despite we don't define
 * the same column count across them, all will work over a single row.
 */
public class EditTable extends JTable {
    
    /** This method is intended to set values retrieved from the DefaultTableCellRenderer.
     * We extend the default renderer for a specific feature:
     * just to center the column header, however we don't change anything more from
     * the default ancestor.
     * 
     * During this process a EditTableModel is assigned 
     * to the table, the header renderer is centered, 
     * as well as some other UI components, but still all
     * based on standard features, done by the ancestor.
     * Is here where we force to receive an object of type, EditTableModel (dm).
     * @see DefaultTableCellRenderer
     * @see EditTableModel
     * @param dm
     */
    public void setValues(EditTableModel dm){
        this.setModel(dm);
        DefaultTableCellRenderer r = (DefaultTableCellRenderer) this.tableHeader.getDefaultRenderer();
        r.setHorizontalAlignment(SwingConstants.CENTER);
        this.setPreferredScrollableViewportSize(getPreferredSize());
        this.setFillsViewportHeight(true);
        this.setRowHeight(32);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        this.tableHeader.setReorderingAllowed(false);
    }
    
    /**
     * Despite we don't want to change any property in the ancestor of EditTable,
     * we define some of them to get specifier behaviors according to project needs.
     * In this context we overrite the standard cell selected method.
     * In other words we inhibt the selection of cells.
     * We still have the cell edition feature.
     * @see JTable
     * @param row
     * @param column
     * @return
     */
    @Override
    public boolean isCellSelected(int row, int column){
        return false;
    }
    
    /**
     * Same explication as isCellSelected method, but overrited
     * for cell editable property.
     * We can control when an edition is allowed and when not on the 
     * business context.
     * @param row
     * @param column
     * @return
     */
    @Override
    public boolean isCellEditable(int row, int column){
        return super.isCellEditable(row,column);
    }
}
