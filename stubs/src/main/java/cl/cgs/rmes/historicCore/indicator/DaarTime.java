// Stand-in for the maker's core library: the hours of DAAR events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class DaarTime extends TupleTypeIndicator {

    private static final DaarTime INSTANCE = new DaarTime();

    private DaarTime() {
        super(129, "DAAR", false, TupleType.DAAR);
    }

    public static DaarTime getInstance() {
        return INSTANCE;
    }
}
