// Stand-in for the maker's core library: the effectiveness (OEE) reports of a plant's subsystems,
// from the metric over a propagated plant (its time model: nominal hours L = calendar less
// out-of-service stops; available = L less maintenance stops; usage = available less the other
// stops). Per subsystem and interval, with PPP stops taken as quality losses (made but lost) and
// the equivalent hours of running losses (PPR) as performance losses:
//   run time R = usage + PPP hours,
//   model STANDARD (the default): A = R / L,         P = (R - PPR) / R
//   model AVAILABILITY:           A = available / L, P = (R - PPR) / available
//   Q = (R - PPR - PPP) / (R - PPR),  OEE = A x P x Q (= (usage - PPR) / L in both models).
// The FPN report splits the calendar hours into out-of-service hours, the hours lost to each factor
// and the effective hours L x OEE. Written from its callers.
package cl.cgs.rmes.calculators.oee;

import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.metric.RmesMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EffectivenessReportGenerator {

    public static final String AVAILABILITY = "Disponibilidad";
    public static final String PERFORMANCE = "Rendimiento";
    public static final String QUALITY = "Calidad";
    public static final String OEE = "OEE";
    /** OEE variant (the configuration's effectiveness.oeeModel): availability is run time over nominal time. */
    public static final String MODEL_STANDARD = "STANDARD";
    /** OEE variant: availability counts only the maintenance stops, the others go to performance. */
    public static final String MODEL_AVAILABILITY = "AVAILABILITY";
    public static final String CALENDAR_HOURS = "Tiempo Calendario";
    public static final String OUT_OF_SERVICE = "Fuera de Servicio";
    public static final String AVAILABILITY_LOSS = "Pérdida Disponibilidad";
    public static final String PERFORMANCE_LOSS = "Pérdida Rendimiento";
    public static final String QUALITY_LOSS = "Pérdida Calidad";
    public static final String EFFECTIVE_HOURS = "Tiempo Efectivo";

    /** A, P, Q and OEE of each subsystem of the chain, root first. */
    public static Map<Subsystem, List<EffectivenessDataService>> getOeeReport(Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf) {
        return getOeeReportFiltred(all(chain), chain, interval, propagator, conf);
    }

    public static Map<Subsystem, List<EffectivenessDataService>> getOeeReport(Chain chain, IInterval interval, RmesPropagationChunkProcessorDefault processor, Configuration conf) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, List<EffectivenessDataService>> report = new LinkedHashMap<>();
        for (Subsystem ss : all(chain)) {
            RmesPropagationData data = processor.getMap().get(ss);
            if (data != null) {
                metric.calculate(data, interval);
                report.put(ss, oee(factors(metric, model(conf))));
            }
        }
        return report;
    }

    public static Map<Subsystem, List<EffectivenessDataService>> getOeeReportFiltred(List<Subsystem> subsystems, Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, List<EffectivenessDataService>> report = new LinkedHashMap<>();
        for (Subsystem ss : subsystems) {
            metric.calculate(propagator, ss, interval);
            report.put(ss, oee(factors(metric, model(conf))));
        }
        return report;
    }

    /** The hours of each subsystem: calendar, lost per factor, effective. */
    public static Map<Subsystem, List<EffectivenessDataService>> getFPNReport(Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, List<EffectivenessDataService>> report = new LinkedHashMap<>();
        for (Subsystem ss : all(chain)) {
            metric.calculate(propagator, ss, interval);
            report.put(ss, fpn(factors(metric, model(conf)), interval.getDurInHours()));
        }
        return report;
    }

    /** The figures as one JSON object, name to value ("{}" for none). */
    public static String effectivnessJsonExport(Subsystem ss, List<EffectivenessDataService> data) {
        JSONObject json = new JSONObject();
        if (data != null) {
            for (EffectivenessDataService eds : data) {
                json.put(eds.getName(), Double.isFinite(eds.getValue()) ? eds.getValue() : 0d);
            }
        }
        return json.toString();
    }

    /** {A, P, Q, L} of the subsystem the metric was last calculated for. */
    public static double[] factors(ISsMetric metric, String model) {
        RmesMetric m = (RmesMetric) metric;
        double nominal = m.getNominalHours();
        double ppr = m.getHours(EnumSet.of(TupleType.PPR));
        double ppp = m.getHours(EnumSet.of(TupleType.PPP));
        double run = m.getUsageHours() + ppp;
        double base = MODEL_AVAILABILITY.equals(model) ? m.getAvailableHours() : run;
        return new double[]{RmesMetric.ratio(base, nominal), RmesMetric.ratio(run - ppr, base),
            RmesMetric.ratio(run - ppr - ppp, run - ppr), nominal};
    }

    public static List<EffectivenessDataService> oee(double[] f) {
        return Arrays.asList(
                new EffectivenessDataService(AVAILABILITY, f[0]),
                new EffectivenessDataService(PERFORMANCE, f[1]),
                new EffectivenessDataService(QUALITY, f[2]),
                new EffectivenessDataService(OEE, f[0] * f[1] * f[2]));
    }

    public static List<EffectivenessDataService> fpn(double[] f, double calendarHours) {
        double nominal = f[3];
        return Arrays.asList(
                new EffectivenessDataService(CALENDAR_HOURS, calendarHours),
                new EffectivenessDataService(OUT_OF_SERVICE, calendarHours - nominal),
                new EffectivenessDataService(AVAILABILITY_LOSS, nominal * (1 - f[0])),
                new EffectivenessDataService(PERFORMANCE_LOSS, nominal * f[0] * (1 - f[1])),
                new EffectivenessDataService(QUALITY_LOSS, nominal * f[0] * f[1] * (1 - f[2])),
                new EffectivenessDataService(EFFECTIVE_HOURS, nominal * f[0] * f[1] * f[2]));
    }

    static String model(Configuration conf) {
        String model = conf == null ? null : conf.getConfigurationEffectiveness().getOeeModel();
        return model == null ? MODEL_STANDARD : model;
    }

    private static List<Subsystem> all(Chain chain) {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        return subsystems;
    }
}
