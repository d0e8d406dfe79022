// Stand-in for the maker's core library: the effectiveness (OEE) reports of a plant's subsystems.
// From the metric over a propagated plant, per subsystem and interval of T hours:
//   A = availability (model STANDARD) or effective utilization (model EFFECTIVE_USAGE),
//   O = operating hours (UsageTime, or A x T when the metric has none),
//   P = performance = (O - efficiency-loss hours EFF) / O,
//   Q = quality = (O - EFF - production-loss hours PPP) / (O - EFF),
//   OEE = A x P x Q.
// The FPN report splits T into the hours lost to each factor and the effective hours T x OEE.
// Written from its callers.
package cl.cgs.rmes.calculators.oee;

import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.EffTime;
import cl.cgs.rmes.historicCore.indicator.EffectiveUsage;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.PppTime;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.properties.values.ConfigurationEffectiveness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EffectivenessReportGenerator {

    public static final String AVAILABILITY = "Disponibilidad";
    public static final String PERFORMANCE = "Rendimiento";
    public static final String QUALITY = "Calidad";
    public static final String OEE = "OEE";
    public static final String CALENDAR_HOURS = "Tiempo Calendario";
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
                report.put(ss, oee(factors(metric, interval, model(conf))));
            }
        }
        return report;
    }

    public static Map<Subsystem, List<EffectivenessDataService>> getOeeReportFiltred(List<Subsystem> subsystems, Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, List<EffectivenessDataService>> report = new LinkedHashMap<>();
        for (Subsystem ss : subsystems) {
            metric.calculate(propagator, ss, interval);
            report.put(ss, oee(factors(metric, interval, model(conf))));
        }
        return report;
    }

    /** The hours of each subsystem: calendar, lost per factor, effective. */
    public static Map<Subsystem, List<EffectivenessDataService>> getFPNReport(Chain chain, IInterval interval, ISsPropagator propagator, Configuration conf) {
        ISsMetric metric = MetricFactory.getMetric(conf);
        Map<Subsystem, List<EffectivenessDataService>> report = new LinkedHashMap<>();
        for (Subsystem ss : all(chain)) {
            metric.calculate(propagator, ss, interval);
            report.put(ss, fpn(factors(metric, interval, model(conf)), interval.getDurInHours()));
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

    /** {A, P, Q} of the subsystem the metric was last calculated for, over interval. */
    public static double[] factors(ISsMetric metric, IInterval interval, String model) {
        double hours = interval.getDurInHours();
        double a = ConfigurationEffectiveness.OEE_EFFECTIVE_USAGE.equals(model)
                ? metric.get((IIndicator) EffectiveUsage.getInstance())
                : metric.get(Avail.getInstance());
        double operating = metric.get((IIndicator) UsageTime.getInstance());
        if (operating <= 0) {
            operating = a * hours;
        }
        double effLoss = Math.min(metric.get(EffTime.getInstance()), operating);
        double qualityLoss = Math.min(metric.get(PppTime.getInstance()), operating - effLoss);
        double p = operating > 0 ? (operating - effLoss) / operating : 0d;
        double q = operating - effLoss > 0 ? (operating - effLoss - qualityLoss) / (operating - effLoss) : 0d;
        return new double[]{a, p, q};
    }

    public static List<EffectivenessDataService> oee(double[] f) {
        return Arrays.asList(
                new EffectivenessDataService(AVAILABILITY, f[0]),
                new EffectivenessDataService(PERFORMANCE, f[1]),
                new EffectivenessDataService(QUALITY, f[2]),
                new EffectivenessDataService(OEE, f[0] * f[1] * f[2]));
    }

    public static List<EffectivenessDataService> fpn(double[] f, double hours) {
        return Arrays.asList(
                new EffectivenessDataService(CALENDAR_HOURS, hours),
                new EffectivenessDataService(AVAILABILITY_LOSS, hours * (1 - f[0])),
                new EffectivenessDataService(PERFORMANCE_LOSS, hours * f[0] * (1 - f[1])),
                new EffectivenessDataService(QUALITY_LOSS, hours * f[0] * f[1] * (1 - f[2])),
                new EffectivenessDataService(EFFECTIVE_HOURS, hours * f[0] * f[1] * f[2]));
    }

    static String model(Configuration conf) {
        return conf == null ? ConfigurationEffectiveness.OEE_STANDARD : conf.getConfigurationEffectiveness().getOeeModel();
    }

    private static List<Subsystem> all(Chain chain) {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        return subsystems;
    }
}
