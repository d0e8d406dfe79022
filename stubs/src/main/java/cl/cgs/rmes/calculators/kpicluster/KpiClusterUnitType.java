// Stand-in for the maker's core library: the unit in which a cluster's time KPIs are given.
// Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

public enum KpiClusterUnitType {
    HOURS("Horas", 1d),
    DAYS("Días", 24d);

    private final String name;
    private final double hours;

    KpiClusterUnitType(String name, double hours) {
        this.name = name;
        this.hours = hours;
    }

    public String getName() {
        return name;
    }

    /** Hours in one unit. */
    public double getHours() {
        return hours;
    }
}
