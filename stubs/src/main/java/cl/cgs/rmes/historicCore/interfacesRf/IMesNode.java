// Stand-in for the maker's core library: a node of a plant tree as the historic core walks and
// propagates it. Written from its callers and implementors (Subsystem, RMDNode, RMDSubsystem).
package cl.cgs.rmes.historicCore.interfacesRf;

import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.imported.Tuple;

import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Walks visit the node and its children; the children of an equipment are never visited. getImpact
 * is the share (0 to 1) of its parent this node stops, getMinToWork the children a standby node
 * needs running, getTuples the node's own events (null when it has none bound).
 */
public interface IMesNode extends TreeNode {

    String getName();

    String getNickname();

    MesNodeType getMesNodeType();

    List<? extends IMesNode> getChilds();

    boolean isRoot();

    boolean isSimpleMachine();

    double getImpact();

    int getMinToWork();

    List<Tuple> getTuples();

    /** The node before its children. */
    void preOrden(IMesNodeVisitor visitor);

    /** The children before the node. */
    void postOrden(IMesNodeVisitor visitor);

    void preOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException;

    void postOrdenSafe(IMesNodeSafeVisitor visitor) throws VisitException;
}
