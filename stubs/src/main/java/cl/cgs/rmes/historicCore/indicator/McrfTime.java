// Stand-in for the maker's core library: the hours of MCRF events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McrfTime extends TupleTypeIndicator {

    private static final McrfTime INSTANCE = new McrfTime();

    private McrfTime() {
        super(45, "MCRF", false, TupleType.MCRF);
    }

    public static McrfTime getInstance() {
        return INSTANCE;
    }
}
