// Stand-in for the maker's core library: the number of DAAB events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DaabCount extends TupleTypeIndicator {

    private static final DaabCount INSTANCE = new DaabCount();

    private DaabCount() {
        super(135, "DAAB", true, TupleType.DAAB);
    }

    public static DaabCount getInstance() {
        return INSTANCE;
    }
}
