/*
 * Exposes the comment of the stop being edited as a table with one row and one column. Whether the
 * cell can be edited depends on both the superclass rule and the per-field flag read from
 * persisted preferences at RMDHistoricStop.INDEX_COMENTARIO. Each write updates the stop, fires a
 * table change and asks the owning dialog to refresh its other tables.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.RMDHistoricStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.List;

/**
 * Table model for the edition panel.
 *
 */
public class EditDataTableModel extends EditTableModel {

    /**
     * Comentario column index.
     */
    public static final int COMENTARIO = 0;

    /**
     * Constructor.
     *
     * @param dialog to set values
     */
    public EditDataTableModel(final RMDEditStopDialog dialog) {
        super(dialog);
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Preferences are read again on every call, so a changed editable flag applies without
        // rebuilding the model.
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> editables = preferences.getStopEditables();

        // Any column other than COMENTARIO counts as editable here, which leaves the decision to
        // the superclass.
        boolean editable = true;
        switch (column) {
            case COMENTARIO:
                // The list is indexed by RMDHistoricStop positions, so it must have at least 18
                // entries (index 17). A shorter list throws IndexOutOfBoundsException, and a null
                // entry throws NullPointerException on unboxing.
                editable = editables.get(RMDHistoricStop.INDEX_COMENTARIO);
                break;
            default:
                break;
        }

        // Both the superclass rule and the preference flag must allow editing.
        return super.isCellEditable(row, column) && editable;
    }

    /**
     * @param rowIndex
     * @param columnIndex
     * @return object depends with the type
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // rowIndex is ignored because the only row is always the same stop.
        Object toReturn = null;
        switch (columnIndex) {
            case COMENTARIO:
                toReturn = this.stop.getComentario();
                break;
            default:
                break;
        }

        return toReturn;
    }

    /**
     * @param aValue Object
     * @param rowIndex int
     * @param columnIndex int
     */
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
            case COMENTARIO:
                // A value that is not a String throws ClassCastException. null is stored as-is.
                this.stop.setComentario((String) aValue);
                break;
            default:
                break;
        }
        // The change event and the dialog refresh run even for an unknown column, so the dialog's
        // other tables show the new comment straight away.
        fireTableDataChanged();
        this.dialog.updateTables();
    }

    /**
     * @return int columns number
     */
    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * @return int 1 row
     */
    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * @return String identificador de la columna
     */
    @Override
    public String getColumnName(final int column) {
        // Only column 0 gets the comment key as its header; any other index uses the superclass
        // name.
        String toReturn = null;
        switch (column) {
            case COMENTARIO:
                toReturn = Keys.Comentario;
                break;
            default:
                toReturn = super.getColumnName(column);
        }
        return toReturn;

    }

    @Override
    public IRMDStop getStop() {
        return this.stop;
    }
}
