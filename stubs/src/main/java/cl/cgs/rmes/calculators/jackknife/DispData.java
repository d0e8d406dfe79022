// Stand-in for the maker's core library: one point of the jack-knife dispersion diagram (number of
// corrective events against mean time to repair). Written from its callers.
package cl.cgs.rmes.calculators.jackknife;

public class DispData {

    private final double n;
    private final double mttr;
    private final double mcCount;

    public DispData(double n, double mttr, double mcCount) {
        this.n = n;
        this.mttr = mttr;
        this.mcCount = mcCount;
    }

    /** Number of corrective events. */
    public double getN() {
        return n;
    }

    /** Mean hours per corrective event. */
    public double getMttr() {
        return mttr;
    }

    public double getMcCount() {
        return mcCount;
    }
}
