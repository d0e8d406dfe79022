// Stand-in for the maker's core library: one failure mode's bar of a failure-mode Pareto (events and
// their total duration). Written from its callers.
package cl.cgs.rmes.calculators.pareto;

public class FmParetoData {

    private final String code;
    private final String name;
    private double totalCount;
    private long totalDurInMills;

    public FmParetoData(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public void add(long durationInMills) {
        totalCount++;
        totalDurInMills += durationInMills;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public long getTotalDurInMills() {
        return totalDurInMills;
    }
}
