// Stand-in for the maker's core library: one time between failures, for the reliability fits.
// Written from its callers.
package cl.cgs.rmes.imported.fitter;

/** Ordered by time. A censored time ended without a failure (the period ended first). */
public class TbfData implements Comparable<TbfData> {

    private final double tbf;
    private final boolean censored;

    /** @param tbf hours between failures */
    public TbfData(double tbf, boolean censored) {
        this.tbf = tbf;
        this.censored = censored;
    }

    public double getTbf() {
        return tbf;
    }

    public boolean isCensored() {
        return censored;
    }

    @Override
    public int compareTo(TbfData other) {
        return Double.compare(tbf, other.tbf);
    }

    @Override
    public String toString() {
        return tbf + (censored ? "+" : "");
    }
}
