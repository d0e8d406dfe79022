// Stand-in for the maker's core library: the number of CP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class CpCount extends TupleTypeIndicator {

    private static final CpCount INSTANCE = new CpCount();

    private CpCount() {
        super(58, "CP", true, TupleType.CP);
    }

    public static CpCount getInstance() {
        return INSTANCE;
    }
}
