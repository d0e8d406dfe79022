// Stand-in for the maker's core library: the hours of MO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MoTime extends TupleTypeIndicator {

    private static final MoTime INSTANCE = new MoTime();

    private MoTime() {
        super(83, "MO", false, TupleType.MO);
    }

    public static MoTime getInstance() {
        return INSTANCE;
    }
}
