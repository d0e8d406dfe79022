// Stand-in for the maker's core library: the hours of MCE events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MceTime extends TupleTypeIndicator {

    private static final MceTime INSTANCE = new MceTime();

    private MceTime() {
        super(16, "MCE", false, TupleType.MCE);
    }

    public static MceTime getInstance() {
        return INSTANCE;
    }
}
