package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/** EditSapTableModel is a self-defined table model. It is created upon
 * user interaction with the main window.
 * @see RMDEditStopDialog
 * @see EditSapTable
 * @see cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableTable
 */
public class EditSapTableModel extends EditTableModel {
    /* Column keys */
    /** Order key.
     */
    public static final int ORDEN = 0;
    /** Warning key.
     */
    public static final int AVISO = 1;
    /** Send warning key.
     */
    public static final int ENVIAR = 2;
    /** Cost key.
     */
    public static final int COSTO = 3;

    /** EditSapTableModel constructor.
     * @param dialog
     */
    public EditSapTableModel(RMDEditStopDialog dialog) {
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
            case EditSapTableModel.ORDEN:
                editable = editables.get(11);
                break;
            case EditSapTableModel.AVISO:
                editable = editables.get(12) && (Boolean) getValueAt(row, EditSapTableModel.ENVIAR);
                break;
            case EditSapTableModel.ENVIAR:
                String tipo = stop.getTipoDetencion();
                String aviso = stop.getAviso();
                if ((tipo.equals(Keys.NO_CONFIGURADO)
                        || (!aviso.equals(Keys.NO_CONFIGURADO) && !aviso.equals("")))
                        || !TupleType.parse(tipo).isMc()) {
                    editable = false;
                } else {
                    editable = editables.get(13);
                }
                break;
            case EditSapTableModel.COSTO:
                editable =editables.get(6);
                break;
        }
        return super.isCellEditable(row, column)&&editable;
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
            case EditSapTableModel.ORDEN:
                return this.stop.getOrden();
            case EditSapTableModel.AVISO:
                return this.stop.getAviso();
            case EditSapTableModel.ENVIAR:
                return this.stop.getEnviarAviso();
            case EditSapTableModel.COSTO:
                return this.stop.getCostoDetencion();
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
            case EditSapTableModel.ORDEN:
                this.stop.setOrden((String) aValue);
                break;
            case EditSapTableModel.AVISO:
                this.stop.setAviso((String) aValue);
                break;
            case EditSapTableModel.ENVIAR:
                this.stop.setEnviarAviso((Boolean) aValue);
                break;
            case EditSapTableModel.COSTO:
                try {
                    this.stop.setCostoDetencion(new Double((String) aValue));
                } catch (NumberFormatException exception) {
                    break;
                }
                break;
        }
        this.fireTableDataChanged();
        this.dialog.updateTables();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int column){
        switch(column){
            case EditSapTableModel.ORDEN:
                return Keys.Orden;
            case EditSapTableModel.AVISO:
                return Keys.Aviso;
            case EditSapTableModel.ENVIAR:
                return Keys.Enviar_Aviso;
            case EditSapTableModel.COSTO:
                return Keys.Costo;
        }
        return super.getColumnName(column);
    }
}
