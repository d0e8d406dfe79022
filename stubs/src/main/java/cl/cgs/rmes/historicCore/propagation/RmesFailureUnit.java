// Stand-in for the maker's core library: one cause (an event of a node of the subtree) of a failure
// that propagation gives a node. Written from its callers.
package cl.cgs.rmes.historicCore.propagation;

import cl.cgs.rmes.historicCore.interfacesRf.IFailure;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.Tuple;

/**
 * getImpact() is the share of the failure's node that this cause keeps stopped, averaged over the
 * failure: the hours of the failure charged to the cause are getDurInHours() of the failure times
 * this impact, and the impacts of the units of a failure add up to the failure's impact.
 */
public class RmesFailureUnit implements IFailure {

    private final Tuple tuple;
    private final IMesNode nodeOrigin;
    private final double impact;

    RmesFailureUnit(Tuple tuple, IMesNode nodeOrigin, double impact) {
        this.tuple = tuple;
        this.nodeOrigin = nodeOrigin;
        this.impact = impact;
    }

    /** The event (stop) behind this cause. */
    public Tuple getTuple() {
        return tuple;
    }

    /** The node that holds the event. */
    public IMesNode getNodeOrigin() {
        return nodeOrigin;
    }

    public double getImpact() {
        return impact;
    }

    @Override
    public String getFailureMode() {
        return tuple.getFailureModeId();
    }
}
