// Stand-in for the maker's core library: the number of DDL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DdlCount extends TupleTypeIndicator {

    private static final DdlCount INSTANCE = new DdlCount();

    private DdlCount() {
        super(4, "DDL", true, TupleType.DDL);
    }

    public static DdlCount getInstance() {
        return INSTANCE;
    }
}
