// Stand-in for the maker's core library: the hours of MCH events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MchTime extends TupleTypeIndicator {

    private static final MchTime INSTANCE = new MchTime();

    private MchTime() {
        super(39, "MCH", false, TupleType.MCH);
    }

    public static MchTime getInstance() {
        return INSTANCE;
    }
}
