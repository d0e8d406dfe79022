// Stand-in for the maker's core library: the number of MC family events of a node within an
// interval. Written from its callers.
package cl.cgs.rmes.historicCore.indicator;

import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;

public class McCount extends TupleTypeIndicator {

    private static final McCount INSTANCE = new McCount();

    private McCount() {
        super(13, "MC", true, RmesMetric.MC);
    }

    public static McCount getInstance() {
        return INSTANCE;
    }
}
