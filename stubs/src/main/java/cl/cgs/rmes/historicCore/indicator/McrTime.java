// Stand-in for the maker's core library: the hours of MCR events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McrTime extends TupleTypeIndicator {

    private static final McrTime INSTANCE = new McrTime();

    private McrTime() {
        super(43, "MCR", false, TupleType.MCR);
    }

    public static McrTime getInstance() {
        return INSTANCE;
    }
}
