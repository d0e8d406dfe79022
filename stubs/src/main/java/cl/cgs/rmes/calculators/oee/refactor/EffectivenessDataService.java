// Stand-in for the maker's core library: one named figure of an effectiveness (OEE) report.
// Written from its callers.
package cl.cgs.rmes.calculators.oee.refactor;

public class EffectivenessDataService {

    private final String name;
    private final double value;

    public EffectivenessDataService(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
