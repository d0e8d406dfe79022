// Stand-in for the maker's core library: the number of DAAR events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DaarCount extends TupleTypeIndicator {

    private static final DaarCount INSTANCE = new DaarCount();

    private DaarCount() {
        super(136, "DAAR", true, TupleType.DAAR);
    }

    public static DaarCount getInstance() {
        return INSTANCE;
    }
}
