// Stand-in for the maker's core library: the hours of DONP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DonpTime extends TupleTypeIndicator {

    private static final DonpTime INSTANCE = new DonpTime();

    private DonpTime() {
        super(9, "DONP", false, TupleType.DONP);
    }

    public static DonpTime getInstance() {
        return INSTANCE;
    }
}
