// Stand-in for the maker's core library: the chunk processor that charges each event (tuple) the
// hours it stops one subsystem. Written from its callers.
package cl.cgs.rmes.historicCore.propagation.processor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.imported.Tuple;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * For the given subsystem only: the equivalent duration of each event, the hours of the
 * subsystem's failures charged to it (duration times the event's share), and the node that holds it.
 */
public class RmesPropagationChunkProcessorDetention extends RmesPropagationChunkProcessor {

    private final Subsystem subsystem;
    private final Map<Tuple, Double> mapDurEq = new LinkedHashMap<Tuple, Double>();
    private final Map<Tuple, IMesNode> mapOwner = new LinkedHashMap<Tuple, IMesNode>();

    public RmesPropagationChunkProcessorDetention(Subsystem subsystem) {
        this.subsystem = subsystem;
    }

    @Override
    public void process(IMesNode node, RmesPropagationData data) {
        if (node != subsystem) {
            return;
        }
        for (RmesFailureComposite failure : data.getFailures()) {
            for (RmesFailureUnit unit : failure.getUnits()) {
                Double hours = mapDurEq.get(unit.getTuple());
                mapDurEq.put(unit.getTuple(), (hours == null ? 0d : hours) + failure.getDurInHours() * unit.getImpact());
                mapOwner.put(unit.getTuple(), unit.getNodeOrigin());
            }
        }
    }

    /** Equivalent hours by event. */
    public Map<Tuple, Double> getMapDurEq() {
        return mapDurEq;
    }

    /** The node holding each event. */
    public Map<Tuple, IMesNode> getMapOwner() {
        return mapOwner;
    }
}
