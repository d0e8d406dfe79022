// Stand-in for the core library's RmesPropagationChunkProcessorDefault: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation.processor;

public class RmesPropagationChunkProcessorDefault extends cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor {
    public java.util.Map<cl.cgs.rmes.historicCore.interfacesRf.IMesNode,cl.cgs.rmes.historicCore.propagation.RmesPropagationData> getMap() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesPropagationChunkProcessorDefault() {
    }
}
