// Stand-in for the maker's core library: the chunk processor that keeps every node's propagation
// data. Written from its callers.
package cl.cgs.rmes.historicCore.propagation.processor;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;

import java.util.LinkedHashMap;
import java.util.Map;

public class RmesPropagationChunkProcessorDefault extends RmesPropagationChunkProcessor {

    private final Map<IMesNode, RmesPropagationData> map = new LinkedHashMap<IMesNode, RmesPropagationData>();

    @Override
    public void process(IMesNode node, RmesPropagationData data) {
        map.put(node, data);
    }

    /** Every propagated node's data, in the order the nodes were processed. */
    public Map<IMesNode, RmesPropagationData> getMap() {
        return map;
    }
}
