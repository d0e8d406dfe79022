package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/** EditSystemTableModel is a self-defined table model. It is created upon
 * user interaction with the main window.
 * @see RMDEditStopDialog
 * @see EditSystemTable
 * @see cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableTable
 */
public class EditSystemTableModel  extends EditTableModel{
    
    /* Column keys*/
    /** Code equipment key.
     */
    public static final int CODIGO = 0;
    /** Destiny end key.
     */
    public static final int DESTINO = 1;
    /** Detain system prompt key.
     */
    public static final int DETIENE = 2;
    
    /** Constructor by default, intializes the dialog to work with.
     * @see EditTableModel
     * @param dialog
     */
    public EditSystemTableModel(RMDEditStopDialog dialog){
        super(dialog);
    }
    
    /** Method that determines if the specified cell by column and row
     * can be edited or not.
     * A cell cannot be edited when the current row and column hit 
     * a negative result on the isCellEditable method signature 
     * at EditTableModel class.
     * In a different manner, this method requires data allocated
     * in the persistence persistent
     * that represents the allowed options in every dialog view.
     * @see EditTableModel.isCellEditable
     * @see RMDPersistent
     * @param row
     * @param column
     * @return
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> editables = preferences.getStopEditables();
        boolean editable = true;
        switch (column) {
            case EditSystemTableModel.CODIGO:
                editable = editables.get(4);
                break;
            case EditSystemTableModel.DESTINO:
                editable = editables.get(5);
                break;
            case EditSystemTableModel.DETIENE:
                editable = editables.get(16);
                break;
        }
        return super.isCellEditable(row, column) && editable;
    }

    /** This method is used to provide the value of a concrete cell.
     * In this context specifies which column is being analized, 
     * then resolve it value. In this case, this is the selected 
     * stop row based on a previous selection at EditTableModel,
     * this is a previous context that determines which stop is 
     * the one being edited.
     * @see EditTableModel
     * @param row
     * @param column
     * @return
     */
    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case EditSystemTableModel.CODIGO:
                return stop.getCodigoEquipo();
            case EditSystemTableModel.DESTINO:
                return stop.getDestinoFinal();
            case EditSystemTableModel.DETIENE:
                return stop.getDetieneSistema();
        }
        return null;
    }

    /** This method set a value for a concrete cell based on the stop being edited, 
     * which column index in envolved for specify the affected property, and the 
     * row index based on context.
     * The mentioned value is provided via the aValue parameter.
     * @see EditTableModel
     * @param aValue
     * @param row
     * @param column
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        switch (column) {
            case EditSystemTableModel.CODIGO:
                stop.setCodigoEquipo( (String) aValue );
                break;
            case EditSystemTableModel.DESTINO:
                stop.setDestinoFinal((String) aValue);              
                break;
            case EditSystemTableModel.DETIENE:
                stop.setDetieneSistema((Boolean) aValue);
                break;
        }
        fireTableDataChanged();
        this.dialog.updateTables();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column){
        switch(column){
            case EditSystemTableModel.CODIGO:
                return Keys.Codigo_Equipo;
            case EditSystemTableModel.DESTINO:
                return Keys.Destino_Final_Evento;
            case EditSystemTableModel.DETIENE:
                return Keys.Detiene_Sistema;
        }
        return super.getColumnName(column);
    }
}
