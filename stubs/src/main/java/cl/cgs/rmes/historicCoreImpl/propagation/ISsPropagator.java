// Stand-in for the core library's ISsPropagator: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.propagation;

public interface ISsPropagator {
    void propagate(cl.cgs.rmes.common.Subsystem arg0, java.lang.Object arg1);
    Object getData(cl.cgs.rmes.common.Subsystem arg0);
}
