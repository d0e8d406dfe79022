// Stand-in for the maker's core library: the hours of MCI events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class MciTime extends TupleTypeIndicator {

    private static final MciTime INSTANCE = new MciTime();

    private MciTime() {
        super(18, "MCI", false, TupleType.MCI);
    }

    public static MciTime getInstance() {
        return INSTANCE;
    }
}
