// Stand-in for the core library's Ret__Ret__ISsPropagator__getData__getFailures: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__Ret__ISsPropagator__getData__getFailures {
    public boolean isEmpty() {
        throw new UnsupportedOperationException("not written yet");
    }
}
