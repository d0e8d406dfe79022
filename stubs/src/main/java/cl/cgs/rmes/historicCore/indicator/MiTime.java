// Stand-in for the maker's core library: the hours of MI events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MiTime extends TupleTypeIndicator {

    private static final MiTime INSTANCE = new MiTime();

    private MiTime() {
        super(26, "MI", false, TupleType.MI);
    }

    public static MiTime getInstance() {
        return INSTANCE;
    }
}
