// Stand-in for the maker's core library: the number of MPC events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MpcCount extends TupleTypeIndicator {

    private static final MpcCount INSTANCE = new MpcCount();

    private MpcCount() {
        super(80, "MPC", true, TupleType.MPC);
    }

    public static MpcCount getInstance() {
        return INSTANCE;
    }
}
