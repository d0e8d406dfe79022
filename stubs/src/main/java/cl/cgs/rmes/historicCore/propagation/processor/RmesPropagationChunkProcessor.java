// Stand-in for the maker's core library: what a propagation hands each node's result to. Written
// from its callers.
package cl.cgs.rmes.historicCore.propagation.processor;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;

/**
 * RmesPropagation calls process once for every node of the propagated tree, children before their
 * parent (post-order), with the node's data over the propagated interval (data.getInterval()).
 * Subclasses keep what they need of it; this base keeps nothing.
 */
public class RmesPropagationChunkProcessor {

    public void process(IMesNode node, RmesPropagationData data) {
    }
}
