// Stand-in for the maker's core library: a visitor of the nodes of a plant tree
// (preOrden/postOrden). Written from its callers.
package cl.cgs.rmes.historicCore;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

/** Bound to IMesNode, so a raw visitor implements visit(IMesNode). */
public interface IMesNodeVisitor<T extends IMesNode> {

    void visit(T node);
}
