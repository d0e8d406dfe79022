// Stand-in for the maker's core library: the number of MO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MoCount extends TupleTypeIndicator {

    private static final MoCount INSTANCE = new MoCount();

    private MoCount() {
        super(82, "MO", true, TupleType.MO);
    }

    public static MoCount getInstance() {
        return INSTANCE;
    }
}
