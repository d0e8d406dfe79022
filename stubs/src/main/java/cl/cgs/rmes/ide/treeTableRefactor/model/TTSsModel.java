// Stand-in for the maker's core library: the tree-table model of a plant's subsystem tree; the checked subsystems are what the reports work on. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.ArrayList;
import java.util.List;

public class TTSsModel extends ATTModel {

    public TTSsModel(Subsystem root) {
        this(root, "", 0);
    }

    /** columnName heads the tree column; columnWidth is its preferred width. */
    public TTSsModel(Subsystem root, String columnName, int columnWidth) {
        super(root, columnName, columnWidth);
    }

    /** The checked subsystems, in the tree's pre-order. */
    public List<Subsystem> getCheckedData() {
        List<Subsystem> checked = new ArrayList<>();
        for (IMesNode node : getAllNodes()) {
            if (getTTData(node).isChecked()) {
                checked.add((Subsystem) node);
            }
        }
        return checked;
    }

    /** The equipments of the branch under parent (parent itself when it is one), in pre-order. */
    public List<Equipment> getAllEquipmentsInTreeFromParentConfiguration(Subsystem parent) {
        TTGetAllEquipmentVisitor visitor = new TTGetAllEquipmentVisitor();
        visitBranch(parent, visitor);
        return visitor.getEqList();
    }

    private static void visitBranch(IMesNode node, TTGetAllEquipmentVisitor visitor) {
        visitor.visit(node);
        for (IMesNode child : node.getChilds()) {
            visitBranch(child, visitor);
        }
    }
}
