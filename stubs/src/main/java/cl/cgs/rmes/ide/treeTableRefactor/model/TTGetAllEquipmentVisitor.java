// Stand-in for the core library's TTGetAllEquipmentVisitor: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public class TTGetAllEquipmentVisitor implements cl.cgs.rmes.historicCore.IMesNodeVisitor<cl.cgs.rmes.historicCore.interfacesRf.IMesNode> {
    public void visit(cl.cgs.rmes.historicCore.interfacesRf.IMesNode arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Equipment> getEqList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public TTGetAllEquipmentVisitor() {
    }
}
