// Stand-in for the core library's RmesPropagationChunkProcessorDetention: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation.processor;

public class RmesPropagationChunkProcessorDetention extends cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor {
    public java.util.Map<cl.cgs.rmes.imported.Tuple,java.lang.Double> getMapDurEq() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.Map<cl.cgs.rmes.imported.Tuple,cl.cgs.rmes.historicCore.interfacesRf.IMesNode> getMapOwner() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesPropagationChunkProcessorDetention(cl.cgs.rmes.common.Subsystem arg0) {
    }
}
