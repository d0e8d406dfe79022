// Stand-in for the core library's RmesDiskPropagationWriter: not written yet (generated skeleton)
package cl.cgs.rmes.api.disk;

public class RmesDiskPropagationWriter {
    public void write() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesDiskPropagationWriter(cl.cgs.rmes.common.Chain arg0, java.io.File arg1, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator arg2) {
    }
}
