// Stand-in for the maker's core library: the risk of a failure mode on an equipment. Written from its callers.
package cl.cgs.rmes.common.simocarf.manager.risk;

public class SimocaRisk {

    private final Consequence consec;

    public SimocaRisk(int consequenceOrder) {
        this.consec = new Consequence(consequenceOrder);
    }

    public Consequence getConsec() {
        return consec;
    }

    /** The consequence of the failure; a higher order is a graver one. */
    public static class Consequence {

        private final int order;

        public Consequence(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }
    }
}
