// Stand-in for the maker's core library: the number of MCCTRL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McctrlCount extends TupleTypeIndicator {

    private static final McctrlCount INSTANCE = new McctrlCount();

    private McctrlCount() {
        super(34, "MCCTRL", true, TupleType.MCCTRL);
    }

    public static McctrlCount getInstance() {
        return INSTANCE;
    }
}
