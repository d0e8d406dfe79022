// Stand-in for the core library's KpiClusterCalculator: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterCalculator {
    public static void calculate(cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData arg0, cl.cgs.rmes.calculators.kpicluster.KpiClusterContext arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
