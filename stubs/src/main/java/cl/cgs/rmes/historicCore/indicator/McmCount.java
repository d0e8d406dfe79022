// Stand-in for the maker's core library: the number of MCM events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McmCount extends TupleTypeIndicator {

    private static final McmCount INSTANCE = new McmCount();

    private McmCount() {
        super(19, "MCM", true, TupleType.MCM);
    }

    public static McmCount getInstance() {
        return INSTANCE;
    }
}
