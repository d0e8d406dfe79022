// Stand-in for the maker's core library: the hours of DAAB events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DaabTime extends TupleTypeIndicator {

    private static final DaabTime INSTANCE = new DaabTime();

    private DaabTime() {
        super(128, "DAAB", false, TupleType.DAAB);
    }

    public static DaabTime getInstance() {
        return INSTANCE;
    }
}
