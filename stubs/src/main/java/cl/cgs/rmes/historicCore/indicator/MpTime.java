// Stand-in for the maker's core library: the hours of MP family events of a node within an
// interval. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class MpTime extends TupleTypeIndicator {

    private static final MpTime INSTANCE = new MpTime();

    private MpTime() {
        super(22, "MP", false, RmesMetric.MP);
    }

    public static MpTime getInstance() {
        return INSTANCE;
    }
}
