// Stand-in for the core library's PropagatorFactory: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.propagation;

public class PropagatorFactory {
    public static cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator getPropagator() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator createPropagator() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator createPropagator(cl.cgs.rmes.properties.Configuration arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
