// Stand-in for the core library's FmParetoData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class FmParetoData {
    public long getTotalDurInMills() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getTotalCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCode() {
        throw new UnsupportedOperationException("not written yet");
    }
}
