// Stand-in for the maker's core library: the hours of MPC events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MpcTime extends TupleTypeIndicator {

    private static final MpcTime INSTANCE = new MpcTime();

    private MpcTime() {
        super(81, "MPC", false, TupleType.MPC);
    }

    public static MpcTime getInstance() {
        return INSTANCE;
    }
}
