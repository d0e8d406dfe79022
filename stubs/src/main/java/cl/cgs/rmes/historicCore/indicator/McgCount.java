// Stand-in for the maker's core library: the number of MCG events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McgCount extends TupleTypeIndicator {

    private static final McgCount INSTANCE = new McgCount();

    private McgCount() {
        super(46, "MCG", true, TupleType.MCG);
    }

    public static McgCount getInstance() {
        return INSTANCE;
    }
}
