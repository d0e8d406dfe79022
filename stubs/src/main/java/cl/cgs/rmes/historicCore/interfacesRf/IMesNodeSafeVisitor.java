// Stand-in for the maker's core library: a visitor of the plant tree that may stop the walk with a
// VisitException (preOrdenSafe/postOrdenSafe). Written from its callers.
package cl.cgs.rmes.historicCore.interfacesRf;

import cl.cgs.rmes.historicCore.ex.VisitException;

public interface IMesNodeSafeVisitor {

    void visit(IMesNode node) throws VisitException;
}
