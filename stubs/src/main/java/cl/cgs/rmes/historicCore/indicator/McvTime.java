// Stand-in for the maker's core library: the hours of MCV events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McvTime extends TupleTypeIndicator {

    private static final McvTime INSTANCE = new McvTime();

    private McvTime() {
        super(41, "MCV", false, TupleType.MCV);
    }

    public static McvTime getInstance() {
        return INSTANCE;
    }
}
