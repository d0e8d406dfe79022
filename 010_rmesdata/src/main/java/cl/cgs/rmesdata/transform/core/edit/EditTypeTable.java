package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDEditSimocaCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDTupleTypeCellEditor;

import javax.swing.table.TableCellEditor;

/** EditTypeTable is specialization of the 
 * EditTable to manage a EditTypeTableModel
 * as a table model.
 * @see EditTable is the ancestor.
 */
public class EditTypeTable extends EditTable{
    private EditTypeTableModel model;
    private IMesNode selectedNode;
    /** This method is used to specify the
     * value for an internal model.
     * The ancestor is used and a superset of its
     * functionalities.
     * @see EditTable
     * @see EditTableModel
     * @param dm
     * @param selectedNode
     */
    public void setValues( EditTypeTableModel dm, IMesNode selectedNode ){
        super.setValues(dm);
        this.selectedNode = selectedNode;
        this.model = dm;
    }
    /** Returns a new cell editor for the given column.
     * @see RMDTupleTypeCellEditor
     * @see RMDEditSimocaCellEditor
     * @param row
     * @param column
     * @return
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        switch (column) {
            case EditTypeTableModel.TIPO:
                return new RMDTupleTypeCellEditor(this.selectedNode);
            case EditTypeTableModel.MODO:
                return new RMDEditSimocaCellEditor(Keys.Modo,this.selectedNode, this.model.getStop());
            case EditTypeTableModel.CAUSA:
                return new RMDEditSimocaCellEditor(Keys.Causa,this.selectedNode, this.model.getStop());
            case EditTypeTableModel.SINTOMA:
                return new RMDEditSimocaCellEditor(Keys.Sintoma,this.selectedNode, this.model.getStop());
        }
        return null;
    }
    
}
