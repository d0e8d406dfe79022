package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/** EditTypeTableModel is a self-defined table model. It is created upon
 * user interaction with the main window.
 * @see RMDEditStopDialog
 * @see EditTypeTable
 * @see cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableTable
 */
public class EditTypeTableModel extends EditTableModel {

    /* Column keys */
    /** Type property key.
     */
    public static final int TIPO = 0;
    /** Mode property key.
     */
    public static final int MODO = 1;
    /** Cause property key.
     */
    public static final int CAUSA = 2;
    /** Symptom property key.
     */
    public static final int SINTOMA = 3;

    /** EditTypeTableModel constructor.
     * @param dialog
     */
    public EditTypeTableModel(RMDEditStopDialog dialog) {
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
     * @see EditTableModel.isCellEditable, RMDPersistent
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
            case EditTypeTableModel.TIPO:
                editable = editables.get(7);
                break;
            case EditTypeTableModel.MODO:
                editable = editables.get(9);
                break;
            case EditTypeTableModel.CAUSA:
                editable = editables.get(10);
                break;
            case EditTypeTableModel.SINTOMA:
                editable = editables.get(8);
                break;
        }
        return super.isCellEditable(row, column) && editable;
    }

    /** This method is used to provide the name of the given column.
     * @param column
     * @return
     */
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case EditTypeTableModel.TIPO:
                return Keys.Tipo;
            case EditTypeTableModel.MODO:
                return Keys.Modo;
            case EditTypeTableModel.CAUSA:
                return Keys.Causa;
            case EditTypeTableModel.SINTOMA:
                return Keys.Sintoma;
        }
        return null;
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
            case EditTypeTableModel.TIPO:
                return stop.getTipoDetencion();
            case EditTypeTableModel.MODO:
                return stop.getModoFalla();
            case EditTypeTableModel.CAUSA:
                return stop.getCausaFalla();
            case EditTypeTableModel.SINTOMA:
                return stop.getSintomaFalla();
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
            case EditTypeTableModel.TIPO:
                this.stop.setTipoDetencion((String) aValue);
                this.stop.setModoFalla(Keys.NO_CONFIGURADO);
                break;
            case EditTypeTableModel.MODO:
                this.stop.setModoFalla((String) aValue);
                break;
            case EditTypeTableModel.CAUSA:
                this.stop.setCausaFalla((String) aValue);
                break;
            case EditTypeTableModel.SINTOMA:
                this.stop.setSintomaFalla((String) aValue);
                break;
        }
        this.fireTableDataChanged();
        this.dialog.updateTables();
    }
    
    @Override
    public int getColumnCount(){
        return 4;
    }
    
    @Override
    public int getRowCount(){
        return 1;
    }
}
