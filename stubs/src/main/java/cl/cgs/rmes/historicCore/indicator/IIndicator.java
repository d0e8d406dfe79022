// Stand-in for the maker's core library: an indicator (KPI) the metric computes. Written from its
// callers.
package cl.cgs.rmes.historicCore.indicator;

public interface IIndicator {

    /** The index of the indicator type in the engine's database. */
    Integer getIndex();

    String getName();

    /** Short symbol shown in tables, e.g. "A" for availability. */
    String getSymbol();

    String getFullName();

    /** True when the value is a fraction to be shown as a percentage. */
    boolean isPercentual();
}
