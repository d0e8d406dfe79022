// Stand-in for the maker's core library: the number of MCRF events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McrfCount extends TupleTypeIndicator {

    private static final McrfCount INSTANCE = new McrfCount();

    private McrfCount() {
        super(44, "MCRF", true, TupleType.MCRF);
    }

    public static McrfCount getInstance() {
        return INSTANCE;
    }
}
