// Stand-in for the maker's core library: the number of MCE events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MceCount extends TupleTypeIndicator {

    private static final MceCount INSTANCE = new MceCount();

    private MceCount() {
        super(15, "MCE", true, TupleType.MCE);
    }

    public static MceCount getInstance() {
        return INSTANCE;
    }
}
