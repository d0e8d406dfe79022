// Stand-in for the maker's core library: the hours of EFF events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class EffTime extends TupleTypeIndicator {

    private static final EffTime INSTANCE = new EffTime();

    private EffTime() {
        super(133, "EFF", false, TupleType.EFF);
    }

    public static EffTime getInstance() {
        return INSTANCE;
    }
}
