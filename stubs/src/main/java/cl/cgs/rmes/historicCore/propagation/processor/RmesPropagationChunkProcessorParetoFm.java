// Stand-in for the maker's core library: the chunk processor that builds, for every subsystem, the
// Pareto of its lost hours by failure mode. Written from its callers.
package cl.cgs.rmes.historicCore.propagation.processor;

import cl.cgs.rmes.calculators.pareto.ParetoFmDataRf;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only the events whose tuple type name is in the given set count; each adds to its failure mode
 * the hours of the subsystem's failures charged to it.
 */
public class RmesPropagationChunkProcessorParetoFm extends RmesPropagationChunkProcessor {

    private final Set<String> tupleTypes;
    private final Map<Subsystem, ParetoFmDataRf> ssToParetoData = new LinkedHashMap<Subsystem, ParetoFmDataRf>();

    /** For a propagation of the chain's tree, counting the tuple types so named. */
    public RmesPropagationChunkProcessorParetoFm(Chain chain, Set<String> tupleTypes) {
        this.tupleTypes = tupleTypes;
    }

    @Override
    public void process(IMesNode node, RmesPropagationData data) {
        if (!(node instanceof Subsystem)) {
            return;
        }
        ParetoFmDataRf pareto = new ParetoFmDataRf();
        for (RmesFailureComposite failure : data.getFailures()) {
            for (RmesFailureUnit unit : failure.getUnits()) {
                if (tupleTypes.contains(unit.getTuple().getTupleType().name())) {
                    pareto.add(unit.getFailureMode(), failure.getDurInHours() * unit.getImpact());
                }
            }
        }
        ssToParetoData.put((Subsystem) node, pareto);
    }

    public Map<Subsystem, ParetoFmDataRf> getSsToParetoData() {
        return ssToParetoData;
    }
}
