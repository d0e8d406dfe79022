// Stand-in for the maker's core library: the hours of ONP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class OnpTime extends TupleTypeIndicator {

    private static final OnpTime INSTANCE = new OnpTime();

    private OnpTime() {
        super(134, "ONP", false, TupleType.ONP);
    }

    public static OnpTime getInstance() {
        return INSTANCE;
    }
}
