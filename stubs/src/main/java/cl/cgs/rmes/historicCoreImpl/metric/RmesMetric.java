// Stand-in for the maker's core library: the metric that MetricFactory makes, the hours and counts
// of one node's failures within an interval and the indicators built on them. Written from the
// callers of ISsMetric and IMetric.
package cl.cgs.rmes.historicCoreImpl.metric;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.Mtbf;
import cl.cgs.rmes.historicCore.indicator.Mttr;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCore.metricRf.MetricSource;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Time model (hours within the interval, each failure clipped to it and weighted by its impact):
 * calendar = the interval; nominal = calendar less the out-of-service types (EFF); available =
 * nominal less the maintenance types (MC family, MP family); usage = available less every other
 * type but the running ones (PPR). Counts are the failures that start within the interval. The
 * type sets come from the MetricSource.
 */
public class RmesMetric implements IMetric {

    /** The MC family: every MC type. */
    public static final Set<TupleType> MC = Collections.unmodifiableSet(family(true));
    /** The MP family: MP, MPC, MPO and MGP. */
    public static final Set<TupleType> MP = Collections.unmodifiableSet(family(false));

    private final MetricSource source;
    private List<RmesFailureComposite> failures = Collections.emptyList();
    private long from;
    private long to;

    public RmesMetric(MetricSource source) {
        this.source = source;
    }

    private static Set<TupleType> family(boolean mc) {
        if (!mc) {
            return EnumSet.of(TupleType.MP, TupleType.MPC, TupleType.MPO, TupleType.MGP);
        }
        Set<TupleType> types = EnumSet.noneOf(TupleType.class);
        for (TupleType type : TupleType.values()) {
            if (type.isMc()) {
                types.add(type);
            }
        }
        return types;
    }

    @Override
    public void calculate(ISsPropagator propagator, Subsystem subsystem, IInterval interval) {
        calculate(propagator.getData(subsystem), interval);
    }

    /** A null data (a node the propagation did not reach) counts as no failures. */
    @Override
    public void calculate(RmesPropagationData data, IInterval interval) {
        this.failures = data == null ? Collections.<RmesFailureComposite>emptyList() : data.getFailures();
        this.from = interval.getFromAsDate().getTime();
        this.to = interval.getToAsDate().getTime();
    }

    /** @throws IllegalArgumentException for an indicator that is not an AIndicator */
    @Override
    public double get(IIndicator indicator) {
        if (!(indicator instanceof AIndicator)) {
            throw new IllegalArgumentException("La métrica no calcula el indicador " + indicator);
        }
        return ((AIndicator) indicator).calculate(this);
    }

    public double getCalendarHours() {
        return (to - from) / 3600000d;
    }

    /** Equivalent hours, within the interval, of the failures of the types. */
    public double getHours(Set<TupleType> types) {
        double millis = 0d;
        for (RmesFailureComposite failure : failures) {
            if (types.contains(failure.getType())) {
                long start = Math.max(from, failure.getFromAsDate().getTime());
                long end = Math.min(to, failure.getToAsDate().getTime());
                if (end > start) {
                    millis += (end - start) * failure.getImpact();
                }
            }
        }
        return millis / 3600000d;
    }

    /** Number of failures of the types that start within the interval (its end excluded). */
    public double getCount(Set<TupleType> types) {
        int count = 0;
        for (RmesFailureComposite failure : failures) {
            long start = failure.getFromAsDate().getTime();
            if (types.contains(failure.getType()) && start >= from && start < to) {
                count++;
            }
        }
        return count;
    }

    public double getNominalHours() {
        return getCalendarHours() - getHours(source.getOutOfService());
    }

    public double getAvailableHours() {
        return getNominalHours() - getHours(source.getMaintenance());
    }

    public double getUsageHours() {
        Set<TupleType> stops = EnumSet.allOf(TupleType.class);
        stops.removeAll(source.getOutOfService());
        stops.removeAll(source.getMaintenance());
        stops.removeAll(source.getRunning());
        return getAvailableHours() - getHours(stops);
    }

    /** numerator / denominator, or 0 when the denominator is 0. */
    public static double ratio(double numerator, double denominator) {
        return denominator == 0d ? 0d : numerator / denominator;
    }

    @Override
    public double getAvailability() {
        return get(Avail.getInstance());
    }

    @Override
    public double getMcCount() {
        return getCount(MC);
    }

    @Override
    public double getMcTime() {
        return getHours(MC);
    }

    @Override
    public double getMtbf() {
        return get(Mtbf.getInstance());
    }

    @Override
    public double getMttr() {
        return get(Mttr.getInstance());
    }

    @Override
    public double getCoeficienteDeMarcha() {
        return ratio(getUsageHours(), getCalendarHours());
    }
}
