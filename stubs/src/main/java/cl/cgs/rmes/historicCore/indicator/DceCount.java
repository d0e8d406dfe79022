// Stand-in for the maker's core library: the number of DCE events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DceCount extends TupleTypeIndicator {

    private static final DceCount INSTANCE = new DceCount();

    private DceCount() {
        super(2, "DCE", true, TupleType.DCE);
    }

    public static DceCount getInstance() {
        return INSTANCE;
    }
}
