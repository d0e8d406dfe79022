// Stand-in for the maker's core library: the number of MPO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MpoCount extends TupleTypeIndicator {

    private static final MpoCount INSTANCE = new MpoCount();

    private MpoCount() {
        super(51, "MPO", true, TupleType.MPO);
    }

    public static MpoCount getInstance() {
        return INSTANCE;
    }
}
