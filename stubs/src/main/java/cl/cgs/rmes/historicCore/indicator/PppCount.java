// Stand-in for the maker's core library: the number of PPP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class PppCount extends TupleTypeIndicator {

    private static final PppCount INSTANCE = new PppCount();

    private PppCount() {
        super(49, "PPP", true, TupleType.PPP);
    }

    public static PppCount getInstance() {
        return INSTANCE;
    }
}
