// Stand-in for the maker's core library: the number of MCR events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McrCount extends TupleTypeIndicator {

    private static final McrCount INSTANCE = new McrCount();

    private McrCount() {
        super(42, "MCR", true, TupleType.MCR);
    }

    public static McrCount getInstance() {
        return INSTANCE;
    }
}
