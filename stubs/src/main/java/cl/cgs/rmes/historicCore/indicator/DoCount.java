// Stand-in for the maker's core library: the number of DO events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DoCount extends TupleTypeIndicator {

    private static final DoCount INSTANCE = new DoCount();

    private DoCount() {
        super(6, "DO", true, TupleType.DO);
    }

    public static DoCount getInstance() {
        return INSTANCE;
    }
}
