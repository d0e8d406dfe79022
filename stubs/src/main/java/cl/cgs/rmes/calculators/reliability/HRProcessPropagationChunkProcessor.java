// Stand-in for the maker's core library: the propagation processor that collects, for each of a list
// of subsystems, its corrective (MC) failures lasting at least a threshold in hours, as the
// reliability calculations see them. Written from its callers.
package cl.cgs.rmes.calculators.reliability;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HRProcessPropagationChunkProcessor extends RmesPropagationChunkProcessor {

    private final double threshold;
    private final Map<Subsystem, List<HRTuple>> map = new LinkedHashMap<>();

    public HRProcessPropagationChunkProcessor(List<Subsystem> subsystems, double threshold) {
        this.threshold = threshold;
        for (Subsystem ss : subsystems) {
            map.put(ss, new ArrayList<>());
        }
    }

    @Override
    public void process(IMesNode node, RmesPropagationData data) {
        List<HRTuple> tuples = map.get(node);
        if (tuples == null) {
            return;
        }
        for (RmesFailureComposite failure : data.getFailures()) {
            if (failure.getType() != null && failure.getType().isMc() && failure.getDurInHours() >= threshold) {
                tuples.add(new HRTuple(failure.getFromAsDate(), failure.getToAsDate()));
            }
        }
    }

    /** Each subsystem of the list with its failures in time order (empty when it had none). */
    public Map<Subsystem, List<HRTuple>> getMap() {
        return map;
    }
}
