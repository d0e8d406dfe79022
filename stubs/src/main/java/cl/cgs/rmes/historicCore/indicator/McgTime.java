// Stand-in for the maker's core library: the hours of MCG events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McgTime extends TupleTypeIndicator {

    private static final McgTime INSTANCE = new McgTime();

    private McgTime() {
        super(47, "MCG", false, TupleType.MCG);
    }

    public static McgTime getInstance() {
        return INSTANCE;
    }
}
