// Stand-in for the core library's RmesPropagation: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation;

public class RmesPropagation {
    public void propagate(java.lang.Object arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1, cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor[] arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void propagate(cl.cgs.rmes.common.Subsystem arg0, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getVisitor() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesPropagation(cl.cgs.rmes.properties.Configuration arg0) {
    }
    public RmesPropagation() {
    }
}
