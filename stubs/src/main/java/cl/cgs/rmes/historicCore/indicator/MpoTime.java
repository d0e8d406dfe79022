// Stand-in for the maker's core library: the hours of MPO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MpoTime extends TupleTypeIndicator {

    private static final MpoTime INSTANCE = new MpoTime();

    private MpoTime() {
        super(50, "MPO", false, TupleType.MPO);
    }

    public static MpoTime getInstance() {
        return INSTANCE;
    }
}
