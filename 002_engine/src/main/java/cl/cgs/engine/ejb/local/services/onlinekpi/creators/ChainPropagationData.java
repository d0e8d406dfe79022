/*
 * Runs one propagation over a chain's root subsystem for a given interval when constructed, and
 * keeps the result for later reading. The default chunk processor collects per-node propagation
 * data. The leaf subsystems under the root are gathered as the nodes to report on. Callers look
 * nodes up in the processor's map, so nodes and data both come from the same run.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.creators;

import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;

public class ChainPropagationData {

    private static final LoggerWrapper LOG = new LoggerWrapper(ChainPropagationData.class);
    private final Chain chain;
    private final RmesPropagation propagator;
    private final RmesPropagationChunkProcessorDefault processor;
    /**
     * Holds the leaf subsystems under the root. It stays empty if propagation throws, because the
     * loop runs only after propagate returns.
     */
    private final List<IMesNode> nodes;

    public ChainPropagationData(Chain chain, Configuration conf, IInterval interval) {
        this.chain = chain;
        this.nodes = new ArrayList<IMesNode>();
        this.propagator = new RmesPropagation(conf);
        processor = new RmesPropagationChunkProcessorDefault();
        try {
            // Propagation must finish before the nodes are listed, because the processor is filled
            // as a side effect of this call.
            propagator.propagate(chain.getRootSubsystem(), interval, new RmesPropagationChunkProcessor[]{processor});
            List<Subsystem> childrenAll = chain.getRootSubsystem().getChildrenAll();

            for (Subsystem ss : childrenAll) {
                if (ss.isLeaf()) {
                    nodes.add(ss);
                }
            }

        } catch (RmesPropagationException ex) {
            // The exception is only logged, so the object is still built, with an empty node list.
            LOG.error(ex);
        }
    }

    public Chain getChain() {
        return chain;
    }

    public RmesPropagationChunkProcessorDefault getProcessor() {
        return processor;
    }

    public List<IMesNode> getNodes() {
        return nodes;
    }
}
