// Stand-in for the core library's HRProcessPropagationChunkProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.reliability;

public class HRProcessPropagationChunkProcessor extends cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor {
    public java.util.Map<cl.cgs.rmes.common.Subsystem,java.util.List<cl.cgs.rmes.calculators.reliability.HRTuple>> getMap() {
        throw new UnsupportedOperationException("not written yet");
    }
    public HRProcessPropagationChunkProcessor(java.util.List<cl.cgs.rmes.common.Subsystem> arg0, double arg1) {
    }
}
