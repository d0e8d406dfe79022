// Stand-in for the maker's core library: the definition of the metric, which tuple types take time
// out of each time category. Written from its callers.
package cl.cgs.rmes.historicCore.metricRf;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The metric splits calendar time by tuple type: the hours of outOfService types are outside the
 * nominal time; maintenance types make the node unavailable; running types (performance losses) let
 * it run; every other type is an operational stop of an available node.
 */
public class MetricSource {

    /** Out of service: EFF; maintenance: every MC type and MP, MPC, MPO, MGP; running: PPR. */
    public static final MetricSource DEFAULT = new MetricSource(defaultMaintenance(), EnumSet.of(TupleType.EFF),
            EnumSet.of(TupleType.PPR));

    private final Set<TupleType> maintenance;
    private final Set<TupleType> outOfService;
    private final Set<TupleType> running;

    public MetricSource(Set<TupleType> maintenance, Set<TupleType> outOfService, Set<TupleType> running) {
        this.maintenance = Collections.unmodifiableSet(EnumSet.copyOf(maintenance));
        this.outOfService = Collections.unmodifiableSet(EnumSet.copyOf(outOfService));
        this.running = Collections.unmodifiableSet(EnumSet.copyOf(running));
    }

    private static Set<TupleType> defaultMaintenance() {
        Set<TupleType> types = EnumSet.of(TupleType.MP, TupleType.MPC, TupleType.MPO, TupleType.MGP);
        for (TupleType type : TupleType.values()) {
            if (type.isMc()) {
                types.add(type);
            }
        }
        return types;
    }

    public Set<TupleType> getMaintenance() {
        return maintenance;
    }

    public Set<TupleType> getOutOfService() {
        return outOfService;
    }

    public Set<TupleType> getRunning() {
        return running;
    }
}
