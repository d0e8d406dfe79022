// Stand-in for the maker's core library: the accumulated MTBF and MTTR (hours) of a subsystem. Written from its callers.
package cl.cgs.rmes.ide.reports.chart;

public class MeanTimesAccContainer {

    private final double accMtbf;
    private final double accMttr;

    public MeanTimesAccContainer(double accMtbf, double accMttr) {
        this.accMtbf = accMtbf;
        this.accMttr = accMttr;
    }

    public double getAccMtbf() {
        return accMtbf;
    }

    public double getAccMttr() {
        return accMttr;
    }
}
