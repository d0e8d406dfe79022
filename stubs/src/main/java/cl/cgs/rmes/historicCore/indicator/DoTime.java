// Stand-in for the maker's core library: the hours of DO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DoTime extends TupleTypeIndicator {

    private static final DoTime INSTANCE = new DoTime();

    private DoTime() {
        super(7, "DO", false, TupleType.DO);
    }

    public static DoTime getInstance() {
        return INSTANCE;
    }
}
