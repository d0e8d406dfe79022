/*
 * Computes yield per subsystem and interval as JSON arrays. Usage time comes from the metric run
 * on the subsystem's usage source, and production is summed from the interval data of its
 * production sources. One object with fields f, t and r is appended to that subsystem's array.
 * buildUsageSrcSsMap resolves usage-source nicknames once up front, and extractProduction does the
 * per-interval summing.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.builder;

import cl.cgs.engine.ejb.local.services.rendimiento.ServiceRendimientoConf;
import cl.cgs.engine.ejb.local.services.rendimiento.data.DataIntervalRendimiento;
import cl.cgs.engine.ejb.local.services.rendimiento.data.DataRendimiento;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class BuilderRendimientoDiarioMap {

    private final static ILogger LOG = new LoggerProcessTracker();

    private BuilderRendimientoDiarioMap() {
    }

    public static Map<Subsystem, JsonArrayBuilder> build(DataRendimiento rd) {

        // SimpleDateFormat is not thread-safe, so a new formatter is made on every call instead of
        // being shared.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        List<DataIntervalRendimiento> intervalDataList = rd.getIntervalDataList();
        ISsPropagator propagator = rd.getPropagator();
        ISsMetric metric = rd.getMetric();
        Map<Subsystem, JsonArrayBuilder> map = new HashMap<>();
        ServiceRendimientoConf serviceRendimientoConf = rd.getServiceRendimientoConf();
        double humedad = serviceRendimientoConf.getHumedad();

        // Subsystem keys come from the first interval's data only, so intervalDataList must be
        // non-empty or get(0) throws. A subsystem absent from that first entry never gets a usage
        // source mapped.
        Set<Subsystem> keySet = intervalDataList.get(0).getData().keySet();
        Map<String, Subsystem> usageSrcSsMap = buildUsageSrcSsMap(keySet, rd.getSsRoot(), serviceRendimientoConf);

        for (IInterval interval : rd.getIntervalList()) {
            for (Subsystem ss : rd.getSsList()) {

                String nickUsageSrc = serviceRendimientoConf.getNickUsageSrc(ss.getNickname());
                // A subsystem without a usage-source nick is skipped for every interval, so it
                // gets no key at all in the returned map.
                if (nickUsageSrc == null) {
                    LOG.error("Para el sistema con nick: " + ss.getNickname() + ","
                            + "el nickUsageSrc es: " + nickUsageSrc);
                    LOG.warn("El array de datos para: " + ss.getNickname() + " queda vacío ([])\n");
                    continue;
                }

                List<String> productionSrc = serviceRendimientoConf.getProductionSrc(ss.getNickname());
                Subsystem ssSrcUsage = usageSrcSsMap.get(ss.getNickname());

                // The usage source is also missing when the subsystem was absent from the first
                // interval's data or its usage-source nick was not found under the root.
                if (ssSrcUsage == null) {
                    String msg = "No existen datos de producción para: " + ss.getNickname()
                            + " para el intervalo: " + interval.toString()
                            + " No se realizará cálculo";
                    LOG.warn(msg);
                    continue;
                }

                // get reads UsageTime after calculate has run for this source subsystem and
                // interval, so the two calls must stay in this order.
                metric.calculate(propagator, ssSrcUsage, interval);
                double usageTime = metric.get(UsageTime.getInstance());
                double production = extractProduction(interval, productionSrc, intervalDataList);
                // Humidity is removed as a fraction of production: with humedad 0.05, production
                // 1000 and usage time 10, r is 0.95 * 100 = 95. Zero usage time yields 0 instead
                // of an infinite or NaN double.
                double rendimiento = (usageTime == 0) ? 0d :  (1 - humedad) * (production / usageTime);
                JsonObjectBuilder objBuilder = Json.createObjectBuilder();

                objBuilder.add("f", formatter.format(interval.getFromAsDate()));
                objBuilder.add("t", formatter.format(interval.getToAsDate()));
                objBuilder.add("r", rendimiento);

                // Arrays are created lazily per subsystem, and objects land in interval order
                // because the interval loop is outermost.
                JsonArrayBuilder jsonArrayBuilder = map.get(ss);
                if (jsonArrayBuilder == null) {
                    jsonArrayBuilder = Json.createArrayBuilder();
                    map.put(ss, jsonArrayBuilder);
                }
                jsonArrayBuilder.add(objBuilder);
            }
        }

        return map;
    }

    private static Map<String, Subsystem> buildUsageSrcSsMap(Set<Subsystem> ssSet,
            Subsystem ssRoot,
            ServiceRendimientoConf serviceRendimientoConf) {
        // Keyed by nickname so build can look entries up with ss.getNickname().
        Map<String, Subsystem> usageSrcSsMap = new TreeMap<>();

        for (Subsystem ss : ssSet) {
            final String nickUsageSrc = serviceRendimientoConf.getNickUsageSrc(ss.getNickname());
            Subsystem ssFound = ssRoot.search(new FindByNickCriteria(nickUsageSrc));
            // An unresolved usage source is only logged; the missing key then makes build skip
            // that subsystem for all intervals.
            if (ssFound == null) {
                LOG.warn("No se encuentra un subsistema con el nick: " + nickUsageSrc
                        + " para el sistema raiz " + ssRoot.getNickname());
                continue;
            }

            usageSrcSsMap.put(ss.getNickname(), ssFound);
        }

        return usageSrcSsMap;
    }

    private static double extractProduction(IInterval interval, List<String> productionSrc, List<DataIntervalRendimiento> intervalDataList) {
        double production = 0d;
        for (DataIntervalRendimiento dir : intervalDataList) {

            // Every data entry whose start lies in the half-open range from the interval's start
            // up to its end is summed, so with daily entries a seven-day interval adds up seven
            // days.
            if (interval.containsDoNotIncludeRightBorder(dir.getInterval().getFromAsDate())) {
                Map<Subsystem, Double> data = dir.getData();
                for (Subsystem ss : data.keySet()) {
                    // Only subsystems whose nickname appears exactly in the production source list
                    // contribute to the sum.
                    if (productionSrc.contains(ss.getNickname())) {
                        production += data.get(ss);
                    }
                }
            }
        }

        return production;
    }

}
