// Stand-in for the maker's core library: the number of MCV events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McvCount extends TupleTypeIndicator {

    private static final McvCount INSTANCE = new McvCount();

    private McvCount() {
        super(40, "MCV", true, TupleType.MCV);
    }

    public static McvCount getInstance() {
        return INSTANCE;
    }
}
