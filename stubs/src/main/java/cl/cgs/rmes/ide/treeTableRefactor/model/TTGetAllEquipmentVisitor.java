// Stand-in for the maker's core library: collects the equipments of the nodes it visits. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.model;

import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.ArrayList;
import java.util.List;

public class TTGetAllEquipmentVisitor implements IMesNodeVisitor<IMesNode> {

    private final List<Equipment> eqList = new ArrayList<>();

    public TTGetAllEquipmentVisitor() {
    }

    @Override
    public void visit(IMesNode node) {
        if (node instanceof Equipment) {
            eqList.add((Equipment) node);
        }
    }

    public List<Equipment> getEqList() {
        return eqList;
    }
}
