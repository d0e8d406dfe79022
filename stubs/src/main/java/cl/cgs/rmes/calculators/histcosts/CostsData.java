// Stand-in for the maker's core library: the costs of one subsystem over one interval. Written from
// its callers.
package cl.cgs.rmes.calculators.histcosts;

public class CostsData {

    /** A cost figure; global is the total over all stop types. */
    public static class CostValue {
        private double global;

        public double getGlobal() {
            return global;
        }

        void add(double cost) {
            global += cost;
        }
    }

    private final CostValue failCostData = new CostValue();

    public CostValue getFailCostData() {
        return failCostData;
    }
}
