// Stand-in for the maker's core library: the hours of MC family events of a node within an
// interval. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class McTime extends TupleTypeIndicator {

    private static final McTime INSTANCE = new McTime();

    private McTime() {
        super(14, "MC", false, RmesMetric.MC);
    }

    public static McTime getInstance() {
        return INSTANCE;
    }
}
