// Stand-in for the core library's DispData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.jackknife;

public class DispData {
    public double getN() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getMttr() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getMcCount() {
        throw new UnsupportedOperationException("not written yet");
    }
}
