// Stand-in for the maker's core library: what propagation gives one node over an interval. Written
// from its callers.
package cl.cgs.rmes.historicCore.propagation;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.Collections;
import java.util.List;

/**
 * The failures (stops) of a node within the propagated interval, in time order and without
 * overlaps.
 */
public class RmesPropagationData {

    private final IMesNode node;
    private final IInterval interval;
    private final List<RmesFailureComposite> failures;

    public RmesPropagationData(IMesNode node, IInterval interval, List<RmesFailureComposite> failures) {
        this.node = node;
        this.interval = interval;
        this.failures = Collections.unmodifiableList(failures);
    }

    public IMesNode getNode() {
        return node;
    }

    /** The propagated interval; no failure reaches outside it. */
    public IInterval getInterval() {
        return interval;
    }

    public List<RmesFailureComposite> getFailures() {
        return failures;
    }
}
