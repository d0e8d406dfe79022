// Stand-in for the maker's core library: a propagator that keeps every node's propagation data for
// later reading. Written from its callers.
package cl.cgs.rmes.historicCoreImpl.propagation;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;

public interface ISsPropagator {

    /** Propagates the tree under root over the interval, replacing what an earlier call left. */
    void propagate(Subsystem root, IInterval interval) throws PropagationException;

    /** The node's data from the last propagate; no failures when the node was not propagated. */
    RmesPropagationData getData(Subsystem subsystem);
}
