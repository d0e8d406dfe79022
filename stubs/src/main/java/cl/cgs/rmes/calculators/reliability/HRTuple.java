// Stand-in for the core library's HRTuple: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.reliability;

public class HRTuple {
    public double getDurInHours() {
        throw new UnsupportedOperationException("not written yet");
    }
}
