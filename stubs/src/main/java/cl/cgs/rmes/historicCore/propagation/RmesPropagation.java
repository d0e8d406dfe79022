// Stand-in for the maker's core library: a propagation of a plant tree's events over an interval,
// fed to chunk processors. Written from its callers.
package cl.cgs.rmes.historicCore.propagation;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.properties.Configuration;

/**
 * Each propagate walks the tree under the given root (children before parents) with the visitor,
 * which computes every node's failures over the interval (see RmesPropagationVisitor for the
 * rules) and hands them to the processors. The rules are fixed: the configuration's propagation
 * settings are not read.
 */
public class RmesPropagation {

    private final RmesPropagationVisitor visitor = new RmesPropagationVisitor();

    public RmesPropagation() {
    }

    public RmesPropagation(Configuration configuration) {
    }

    /** The visitor; processors added to it take part in every propagate of this object. */
    public RmesPropagationVisitor getVisitor() {
        return visitor;
    }

    /** Propagates with the processors added to the visitor. */
    public void propagate(Subsystem root, IInterval interval) throws RmesPropagationException {
        propagate(root, interval, new RmesPropagationChunkProcessor[0]);
    }

    /** Propagates with the visitor's processors and, for this call only, the given ones. */
    public void propagate(IMesNode root, IInterval interval, RmesPropagationChunkProcessor[] processors)
            throws RmesPropagationException {
        if (root == null || interval == null) {
            throw new RmesPropagationException("Propagación sin nodo raíz o sin intervalo");
        }
        visitor.begin(interval, processors);
        try {
            visitor.walk(root);
        } catch (RmesPropagationVisitor.PropagationFailure failure) {
            throw failure.getError();
        } finally {
            visitor.end();
        }
    }
}
