// Stand-in for the maker's core library: the number of MCL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MclCount extends TupleTypeIndicator {

    private static final MclCount INSTANCE = new MclCount();

    private MclCount() {
        super(36, "MCL", true, TupleType.MCL);
    }

    public static MclCount getInstance() {
        return INSTANCE;
    }
}
