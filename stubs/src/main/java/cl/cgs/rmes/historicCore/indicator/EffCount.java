// Stand-in for the maker's core library: the number of EFF events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class EffCount extends TupleTypeIndicator {

    private static final EffCount INSTANCE = new EffCount();

    private EffCount() {
        super(140, "EFF", true, TupleType.EFF);
    }

    public static EffCount getInstance() {
        return INSTANCE;
    }
}
