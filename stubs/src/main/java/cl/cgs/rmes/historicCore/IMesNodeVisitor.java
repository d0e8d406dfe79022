// Stand-in for the core library's IMesNodeVisitor: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore;

public interface IMesNodeVisitor<T> {
    void visit(T arg0);
}
