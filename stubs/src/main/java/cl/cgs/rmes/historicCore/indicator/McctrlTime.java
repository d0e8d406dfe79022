// Stand-in for the maker's core library: the hours of MCCTRL events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class McctrlTime extends TupleTypeIndicator {

    private static final McctrlTime INSTANCE = new McctrlTime();

    private McctrlTime() {
        super(35, "MCCTRL", false, TupleType.MCCTRL);
    }

    public static McctrlTime getInstance() {
        return INSTANCE;
    }
}
