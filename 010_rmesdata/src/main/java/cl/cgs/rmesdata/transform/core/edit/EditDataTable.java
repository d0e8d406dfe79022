package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

/** EditDataTable is the specialization of the
 * EditTable that manages an EditDataTableModel
 * (the comment of the stop).
 * @see EditTable is the ancestor.
 */
public class EditDataTable extends EditTable {
    private EditDataTableModel model;
    private IMesNode selectedNode;

    /** Sets the internal model and the selected node.
     * @param dm
     * @param selectedNode
     */
    public void setValues(EditDataTableModel dm, IMesNode selectedNode) {
        super.setValues(dm);
        this.selectedNode = selectedNode;
        this.model = dm;
    }
}
