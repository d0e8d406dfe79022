// Stand-in for the maker's core library: the number of MP family events of a node within an
// interval. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class MpCount extends TupleTypeIndicator {

    private static final MpCount INSTANCE = new MpCount();

    private MpCount() {
        super(21, "MP", true, RmesMetric.MP);
    }

    public static MpCount getInstance() {
        return INSTANCE;
    }
}
