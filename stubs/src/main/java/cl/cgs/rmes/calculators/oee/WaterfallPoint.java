// Stand-in for the maker's core library: one bar of an OEE loss waterfall (hours). Written from its
// callers.
package cl.cgs.rmes.calculators.oee;

public class WaterfallPoint {

    private final String name;
    private final double value;

    public WaterfallPoint(String name, double value) {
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
