// Stand-in for the maker's core library: the number of MCI events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MciCount extends TupleTypeIndicator {

    private static final MciCount INSTANCE = new MciCount();

    private MciCount() {
        super(17, "MCI", true, TupleType.MCI);
    }

    public static MciCount getInstance() {
        return INSTANCE;
    }
}
