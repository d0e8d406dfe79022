package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import javax.swing.table.DefaultTableModel;

/** EditTableModel is a super class that works as a 
 * foundation model for general purpose per column.
 * Just a single row is managed by descendants 
 * of this parent.
 * @see EditTable
 */
public class EditTableModel extends DefaultTableModel{
    /** RMDStopTableModel reference.
     */
    protected RMDStopTableModel model;
    /** IRMDStop stop reference.
     */
    protected IRMDStop stop;
    /** Dialog containing EditTableModel.
     */
    protected final RMDEditStopDialog dialog;
    /** This is a constructor that only defines the dialog.
     * @param dialog
     */
    public EditTableModel(RMDEditStopDialog dialog){
        this.dialog = dialog;
    }
     /** This is a setter method for RMDStopTableModel (MODEL) and IRMDStop (STOP).
     * @see RMDStopTableModel & IRMDStop
     * @param model
     * @param stop 
     */
    public void setValues(RMDStopTableModel model, IRMDStop stop){
        this.model = model;
        this.stop = stop;
        this.fireTableDataChanged();
    }
    /** This is a very important method wide used by descendants of this class.
     * It manages the edition of a per column.
     * @param row
     * @param column
     * @return
     */
    @Override
    public boolean isCellEditable(int row, int column){
        return !stop.isValidada();
    }
    /** On every case a single row must be managed.
     */
    @Override
    public int getRowCount() {
        return 1;
    }
    
    /** IRMDStop getter.
     * @return IRMDStop
     */
    public IRMDStop getStop() {
        return stop;
    }
    
    public void update( IRMDStop stop ){
        this.stop = stop;
        this.fireTableDataChanged();
    }
}
