// Stand-in for the core library's IMesNodeSafeVisitor: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.interfacesRf;

public interface IMesNodeSafeVisitor {
    void visit(cl.cgs.rmes.historicCore.interfacesRf.IMesNode arg0);
}
