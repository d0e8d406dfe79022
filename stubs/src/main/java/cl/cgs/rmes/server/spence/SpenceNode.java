// Stand-in for the maker's core library: a node of a Spence plant's detention tree, a copy of a plant node
// that holds the log's detentions. Written from its callers.
package cl.cgs.rmes.server.spence;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.MesNodeType;
import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.List;

public class SpenceNode extends Subsystem {

    private final MesNodeType type;
    private final List<Tuple> detentions = new ArrayList<Tuple>();

    /** A copy of the node's kind, names, impact and minToWork, without children or tuples. */
    public SpenceNode(Subsystem node) {
        super(node.getName());
        this.type = node.getMesNodeType();
        setNickname(node.getNickname());
        setImpact(node.getImpact());
        setMinToWork(node.getMinToWork());
    }

    @Override
    public MesNodeType getMesNodeType() {
        return type;
    }

    /** The node's detentions; callers add to this list. */
    public List<Tuple> getDetentions() {
        return detentions;
    }

    /** The detentions are the node's tuples. */
    @Override
    public List<Tuple> getTuples() {
        return detentions;
    }
}
