// Stand-in for the core library's RmesPropagationChunkProcessorParetoFm: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation.processor;

public class RmesPropagationChunkProcessorParetoFm extends cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor {
    public java.util.Map<cl.cgs.rmes.common.Subsystem,cl.cgs.rmes.calculators.pareto.ParetoFmDataRf> getSsToParetoData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesPropagationChunkProcessorParetoFm(cl.cgs.rmes.common.Chain arg0, java.util.Set<java.lang.String> arg1) {
    }
}
