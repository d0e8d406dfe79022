// Stand-in for the maker's core library: how the KPI of a list of subsystems (a cluster) is made
// from the KPIs of its units. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

public enum KpiClusterMetricType {
    /** Every KPI is the mean of the units' values. */
    AVERAGE("Promedio"),
    /** Hours and counts add up over the units; ratios and mean times are averaged. */
    TOTAL("Total");

    private final String name;

    KpiClusterMetricType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
