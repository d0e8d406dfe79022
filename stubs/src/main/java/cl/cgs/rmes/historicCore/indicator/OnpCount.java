// Stand-in for the maker's core library: the number of ONP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class OnpCount extends TupleTypeIndicator {

    private static final OnpCount INSTANCE = new OnpCount();

    private OnpCount() {
        super(141, "ONP", true, TupleType.ONP);
    }

    public static OnpCount getInstance() {
        return INSTANCE;
    }
}
