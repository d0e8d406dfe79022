// Stand-in for the maker's core library: the propagator that PropagatorFactory makes. Written from
// the callers of ISsPropagator.
package cl.cgs.rmes.historicCoreImpl.propagation;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.properties.Configuration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An RmesPropagation with the default processor, whose map it keeps. */
class RmesSsPropagator implements ISsPropagator {

    private final Configuration configuration;
    private Map<IMesNode, RmesPropagationData> data = new HashMap<IMesNode, RmesPropagationData>();
    private IInterval interval;

    RmesSsPropagator(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public synchronized void propagate(Subsystem root, IInterval interval) throws PropagationException {
        RmesPropagationChunkProcessorDefault processor = new RmesPropagationChunkProcessorDefault();
        try {
            new RmesPropagation(configuration).propagate(root, interval, new RmesPropagationChunkProcessor[]{processor});
        } catch (RmesPropagationException ex) {
            throw new PropagationException(ex.getMessage(), ex);
        }
        this.data = processor.getMap();
        this.interval = interval;
    }

    @Override
    public synchronized RmesPropagationData getData(Subsystem subsystem) {
        RmesPropagationData nodeData = data.get(subsystem);
        if (nodeData == null) {
            return new RmesPropagationData(subsystem, interval, Collections.emptyList());
        }
        return nodeData;
    }
}
