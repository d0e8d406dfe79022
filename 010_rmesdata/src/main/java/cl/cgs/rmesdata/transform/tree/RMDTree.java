package cl.cgs.rmesdata.transform.tree;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;

public class RMDTree extends TTObject {

    private static final PluginLogger log = PluginServices.getLogger(RMDTree.class);

    public RMDTree(ATTModel tableModel) {
        super(tableModel);
    }

    public void fireTableDataChanged() {
        getTreeTableModel().fireTableDataChanged();
    }

    /**
     * Notifica el cambio de estructura de la tabla y vuelve a seleccionar la
     * fila que estaba seleccionada.
     */
    public void fireTableStructureChanged() {
        // fila en la vista
        int selectionIndex = getSelectedRow();
        // fila en el modelo
        int indexSelectModel = convertRowIndexToModel(selectionIndex);

        getTreeTableModel().fireTableStructureChanged();

        // -1 indica que no habia fila seleccionada
        if (indexSelectModel != -1) {
            setRowSelectionInterval(indexSelectModel, indexSelectModel);
            setColumnSelectionInterval(0, getColumnCount() - 1);
        }

     
    }

    public void setDefaultRenderer(RMDTreeCellEditor cellComp) {
        setDefaultRenderer(IMesNode.class, cellComp);
    }

    public void setDefaultEditor(RMDTreeCellEditor cellComp) {
        setDefaultEditor(IMesNode.class, cellComp);
    }

    public void setRmesColumnName(String name) {
        treeTableModel.setRmesColumnName(name);
    }
    
}
