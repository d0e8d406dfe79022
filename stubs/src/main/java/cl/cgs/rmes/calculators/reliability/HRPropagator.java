// Stand-in for the maker's core library: propagates a plant collecting, for each subsystem its
// reliability configuration follows, the failures that count for reliability. Written from its
// callers.
package cl.cgs.rmes.calculators.reliability;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.ide.utilities.configurator.reliability.HRConfigManager;
import cl.cgs.rmes.properties.Configuration;

public class HRPropagator {

    private final HRConfigManager config;

    public HRPropagator(Chain chain, HRConfigManager config) {
        this.config = config;
    }

    public void propagate(Subsystem root, IInterval interval) throws PropagationException {
        HRProcessPropagationChunkProcessor processor = new HRProcessPropagationChunkProcessor(config.getSubsystems(), config.getThreshold());
        try {
            new RmesPropagation(Configuration.getInstance()).propagate(root, interval, new RmesPropagationChunkProcessor[]{processor});
        } catch (RmesPropagationException ex) {
            throw new PropagationException(ex.getMessage(), ex);
        }
    }
}
