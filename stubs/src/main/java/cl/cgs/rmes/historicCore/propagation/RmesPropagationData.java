// Stand-in for the core library's RmesPropagationData: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation;

public class RmesPropagationData {
    public java.util.List<cl.cgs.rmes.historicCore.propagation.RmesFailureComposite> getFailures() {
        throw new UnsupportedOperationException("not written yet");
    }
}
