// Stand-in for the maker's core library: the jack-knife dispersion diagram, per subsystem the
// number of corrective (MC) events and their mean time to repair, from the metric over a
// propagated plant. Written from its callers.
package cl.cgs.rmes.calculators.jackknife;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JackKnifeCalculator {

    private final Configuration configuration;

    public JackKnifeCalculator() {
        this(Configuration.getInstance());
    }

    public JackKnifeCalculator(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Every subsystem of the chain, root first, then getChildrenAll. */
    public Map<JackKnifeComparable, DispData> disp(ISsPropagator propagator, Chain chain, IInterval interval) {
        return disp(configuration, propagator, chain, interval);
    }

    public Map<JackKnifeComparable, DispData> disp(Configuration conf, ISsPropagator propagator, Chain chain, IInterval interval) {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        return dispFiltred(subsystems, conf, propagator, chain, interval);
    }

    /** Only the given subsystems, in their order. */
    public Map<JackKnifeComparable, DispData> dispFiltred(List<Subsystem> subsystems, Configuration conf, ISsPropagator propagator, Chain chain, IInterval interval) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<JackKnifeComparable, DispData> map = new LinkedHashMap<>();
        for (Subsystem ss : subsystems) {
            metric.calculate(propagator, ss, interval);
            double n = metric.getMcCount();
            map.put(new JackKnifeComparableSubsystem(ss), new DispData(n, metric.getMttr(), n));
        }
        return map;
    }
}
