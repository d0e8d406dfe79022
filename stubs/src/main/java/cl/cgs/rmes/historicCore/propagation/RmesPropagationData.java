// Stand-in for the maker's core library: what propagation gives one node over an interval. Written
// from its callers.
package cl.cgs.rmes.historicCore.propagation;

import java.util.Collections;
import java.util.List;

/**
 * The failures (stops) of a node within the propagated interval, in time order and without
 * overlaps.
 */
public class RmesPropagationData {

    private final List<RmesFailureComposite> failures;

    public RmesPropagationData(List<RmesFailureComposite> failures) {
        this.failures = Collections.unmodifiableList(failures);
    }

    public List<RmesFailureComposite> getFailures() {
        return failures;
    }
}
