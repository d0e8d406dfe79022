// Stand-in for the maker's core library: the hours of CP events of a node within an interval.
// Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

public class CpTime extends TupleTypeIndicator {

    private static final CpTime INSTANCE = new CpTime();

    private CpTime() {
        super(57, "CP", false, TupleType.CP);
    }

    public static CpTime getInstance() {
        return INSTANCE;
    }
}
