// Stand-in for the maker's core library: the custom KPI set of each subsystem over an interval, as
// a JSON text per subsystem, from the metric over a propagated plant. Written from its callers.
package cl.cgs.rmes.calculators.ckpicustom;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.EffectiveUsage;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.indicator.MpTime;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CkpiCalculator {

    private final Chain chain;
    private final ISsPropagator propagator;
    private final Configuration configuration;

    public CkpiCalculator(Chain chain, ISsPropagator propagator, Configuration configuration) {
        this.chain = chain;
        this.propagator = propagator;
        this.configuration = configuration;
    }

    /** Every subsystem of the chain, root first. */
    public Map<Subsystem, String> calculateAllKpis(IInterval interval) throws VisitException, FCCalculatorException {
        return calculate(configuration, interval, null);
    }

    /** Only the subsystems whose nickname is in nicks. */
    public Map<Subsystem, String> calculateKpisFilterByNicks(Configuration conf, IInterval interval, List<String> nicks) throws VisitException, FCCalculatorException {
        return calculate(conf, interval, nicks);
    }

    private Map<Subsystem, String> calculate(Configuration conf, IInterval interval, List<String> nicks) {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, String> result = new LinkedHashMap<>();
        for (Subsystem ss : subsystems) {
            if (nicks != null && !nicks.contains(ss.getNickname())) {
                continue;
            }
            metric.calculate(propagator, ss, interval);
            JSONObject kpis = new JSONObject();
            put(kpis, "avail", metric.get(Avail.getInstance()));
            put(kpis, "usage", metric.get(Usage.getInstance()));
            put(kpis, "effective_usage", metric.get((IIndicator) EffectiveUsage.getInstance()));
            put(kpis, "mtbf", metric.getMtbf());
            put(kpis, "mttr", metric.getMttr());
            put(kpis, "mc_count", metric.getMcCount());
            put(kpis, "mc_time", metric.get(McTime.getInstance()));
            put(kpis, "mp_time", metric.get(MpTime.getInstance()));
            result.put(ss, kpis.toString());
        }
        return result;
    }

    /** A value with no finite figure (e.g. a mean time without events) is written as null. */
    private static void put(JSONObject json, String key, double value) {
        json.put(key, Double.isFinite(value) ? (Object) value : JSONObject.NULL);
    }
}
