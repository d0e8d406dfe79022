// Stand-in for the maker's core library: the number of DONP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DonpCount extends TupleTypeIndicator {

    private static final DonpCount INSTANCE = new DonpCount();

    private DonpCount() {
        super(8, "DONP", true, TupleType.DONP);
    }

    public static DonpCount getInstance() {
        return INSTANCE;
    }
}
