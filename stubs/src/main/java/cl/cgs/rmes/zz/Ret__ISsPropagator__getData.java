// Stand-in for the core library's Ret__ISsPropagator__getData: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__ISsPropagator__getData {
    public Object getFailures() {
        throw new UnsupportedOperationException("not written yet");
    }
}
