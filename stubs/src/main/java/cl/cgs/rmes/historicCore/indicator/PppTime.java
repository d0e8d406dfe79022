// Stand-in for the maker's core library: the hours of PPP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class PppTime extends TupleTypeIndicator {

    private static final PppTime INSTANCE = new PppTime();

    private PppTime() {
        super(48, "PPP", false, TupleType.PPP);
    }

    public static PppTime getInstance() {
        return INSTANCE;
    }
}
