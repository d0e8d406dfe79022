// Stand-in for the maker's core library: the hours of DDL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DdlTime extends TupleTypeIndicator {

    private static final DdlTime INSTANCE = new DdlTime();

    private DdlTime() {
        super(5, "DDL", false, TupleType.DDL);
    }

    public static DdlTime getInstance() {
        return INSTANCE;
    }
}
