// Stand-in for the maker's core library: the number of MCH events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MchCount extends TupleTypeIndicator {

    private static final MchCount INSTANCE = new MchCount();

    private MchCount() {
        super(38, "MCH", true, TupleType.MCH);
    }

    public static MchCount getInstance() {
        return INSTANCE;
    }
}
