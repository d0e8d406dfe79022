// Stand-in for the maker's core library: the hours of MCM events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McmTime extends TupleTypeIndicator {

    private static final McmTime INSTANCE = new McmTime();

    private McmTime() {
        super(20, "MCM", false, TupleType.MCM);
    }

    public static McmTime getInstance() {
        return INSTANCE;
    }
}
