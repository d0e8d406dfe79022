// Stand-in for the maker's core library: the base of the indicators the metric computes. Written
// from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

/**
 * An indicator is a singleton that says how its value follows from a calculated metric
 * (calculate); ISsMetric.get(indicator) asks it.
 */
public abstract class AIndicator implements IIndicator {

    private final Integer index;
    private final String name;
    private final String symbol;
    private final String fullName;
    private final boolean percentual;

    /** For an indicator that gives its index, names and percentual flag by overriding the getters. */
    protected AIndicator() {
        this(null, null, null, null, false);
    }

    protected AIndicator(Integer index, String name, String symbol, String fullName, boolean percentual) {
        this.index = index;
        this.name = name;
        this.symbol = symbol;
        this.fullName = fullName;
        this.percentual = percentual;
    }

    @Override
    public Integer getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public boolean isPercentual() {
        return percentual;
    }

    /** The value of this indicator on the metric as last calculated. */
    public double calculate(RmesMetric metric) {
        throw new UnsupportedOperationException("El indicador " + getName() + " no indica cómo se calcula");
    }

    @Override
    public String toString() {
        return getName();
    }
}
