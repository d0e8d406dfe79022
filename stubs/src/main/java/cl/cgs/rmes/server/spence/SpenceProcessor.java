// Stand-in for the maker's core library: the equivalent duration of each detention of a plant. Written from
// its callers.
package cl.cgs.rmes.server.spence;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDetention;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.properties.Configuration;

import java.util.Map;

/**
 * Propagates the tree's detentions over the interval (historic core) and gives each detention the
 * hours of plant stop it is equivalent to.
 */
public class SpenceProcessor {

    public SpenceProcessor() {
    }

    public void process(SpenceNode root, Configuration configuration, IInterval interval) throws SpenceProcessorException {
        RmesPropagationChunkProcessorDetention detention = new RmesPropagationChunkProcessorDetention(root);
        try {
            new RmesPropagation(configuration).propagate(root, interval, new RmesPropagationChunkProcessor[] {detention});
        } catch (Exception ex) {
            throw new SpenceProcessorException("The detentions of " + root.getNickname() + " cannot be propagated", ex);
        }
        for (Map.Entry<Tuple, Double> entry : detention.getMapDurEq().entrySet()) {
            if (entry.getKey() instanceof SpenceTuple) {
                ((SpenceTuple) entry.getKey()).setDuracionEquivalente(entry.getValue());
            }
        }
    }
}
