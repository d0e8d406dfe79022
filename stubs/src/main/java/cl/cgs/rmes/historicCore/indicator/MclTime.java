// Stand-in for the maker's core library: the hours of MCL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MclTime extends TupleTypeIndicator {

    private static final MclTime INSTANCE = new MclTime();

    private MclTime() {
        super(37, "MCL", false, TupleType.MCL);
    }

    public static MclTime getInstance() {
        return INSTANCE;
    }
}
