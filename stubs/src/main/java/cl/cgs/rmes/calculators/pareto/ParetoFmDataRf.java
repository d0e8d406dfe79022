// Stand-in for the core library's ParetoFmDataRf: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.pareto;

public class ParetoFmDataRf {
    public void add(java.lang.String arg0, double arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
