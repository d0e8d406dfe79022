// Stand-in for the core library's Ret__SimocaRisk__getConsec: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__SimocaRisk__getConsec {
    public int getOrder() {
        throw new UnsupportedOperationException("not written yet");
    }
}
