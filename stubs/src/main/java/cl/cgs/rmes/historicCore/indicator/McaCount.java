// Stand-in for the maker's core library: the number of MCA events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McaCount extends TupleTypeIndicator {

    private static final McaCount INSTANCE = new McaCount();

    private McaCount() {
        super(86, "MCA", true, TupleType.MCA);
    }

    public static McaCount getInstance() {
        return INSTANCE;
    }
}
