// Stand-in for the maker's core library: the hours of DCE events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DceTime extends TupleTypeIndicator {

    private static final DceTime INSTANCE = new DceTime();

    private DceTime() {
        super(3, "DCE", false, TupleType.DCE);
    }

    public static DceTime getInstance() {
        return INSTANCE;
    }
}
