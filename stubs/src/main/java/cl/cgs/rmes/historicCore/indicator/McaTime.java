// Stand-in for the maker's core library: the hours of MCA events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McaTime extends TupleTypeIndicator {

    private static final McaTime INSTANCE = new McaTime();

    private McaTime() {
        super(87, "MCA", false, TupleType.MCA);
    }

    public static McaTime getInstance() {
        return INSTANCE;
    }
}
