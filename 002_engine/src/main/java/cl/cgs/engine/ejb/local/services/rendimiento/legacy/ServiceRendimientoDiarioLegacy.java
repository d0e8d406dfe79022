/*
 * Computes daily Rendimiento for a plant report. create takes the day cutter from the request data
 * and passes itself to ServiceRendimientoLegacy.create as the per-subsystem calculator. It then
 * persists the resulting per-nickname JSON arrays under the day metric, on the report already
 * stored in data. calculateRendimiento walks the day intervals, pairs each one with the next
 * production value by position, gets usage time from the metric and writes one {f, t, r} object
 * per interval.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.legacy;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.util.SUtilException;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.controller.dao.MetricasDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.UsageTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

/**
 * This class implements a service developed to calculate the metric Rendimiento
 * with daily intervals.
 *
 */
@Stateless
@LocalBean
public class ServiceRendimientoDiarioLegacy implements IServiceRendimiento, IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimientoLegacy serviceRendimiento;

    /**
     * With the data loaded in the AutomatedReportsBeanServiceData instance, this method creates 
     * the Rendimiento metric considering 1 day intervals.
     * @param data the data
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IntervalCutterDefault icdDay = data.getIcdDay();
            // Passing this makes the shared create call back into calculateRendimiento below for
            // each configured subsystem.
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, icdDay, data);
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.day.getCode());
            // Requires data.getReportRendimiento() to be set beforehand, for example by setReport;
            // this step is skipped when create throws.
            serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            String stackTrace = SUtilException.getStackTrace(ex, 3);
            LOG.error(stackTrace);
        }
    }

    /**
     * Create the JsonArray with the result of the calculation of the Rendimiento,
     * one element per day interval.
     *
     * Rendimiento = (1 - humedad) * produccion / usageTime
     *
     * @param ss the Subsystem whose Rendimiento will be calculated
     * @param ssUsage the Subsystem to calculate usageTime
     * @param prodMap The production for the usage time
     * @param intervalList the interval list to calculate Rendimiento
     * @param humedadRendimiento the humidity of the solid to make the correction on rendimiento
     * @param metric the metric
     * @param propagator the propagator
     * @return The JsonArray with the result
     */
    @Override
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage,
            Map<Date, Double> prodMap, List<IInterval> intervalList,
            double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {
        // The formatter to format date
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // rendimiento = (1 - humedad) * produccion / usageTime

        if (prodMap.size() < intervalList.size()) {
            // With fewer production days than intervals, the positional pairing below would run
            // out, so this subsystem gets an empty array; 5 intervals and 4 production dates give
            // [].
            LOG.warn("Para el elemento: " + ss.getNickname()
                    + ", el largo del intervalo en días (" + intervalList.size()
                    + ") es mayor que el largo de las producciones diarias (" + prodMap.size() + ")");
            return Json.createArrayBuilder().build();
        }

        // When called from ServiceRendimientoLegacy.create, prodMap is a TreeMap, so values come
        // in ascending date order; the i-th value is used for the i-th interval whatever its date
        // key.
        Collection<Double> values = prodMap.values();
        Iterator<Double> iterator = values.iterator();

        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        for (IInterval interval : intervalList) {

            JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
            Double produccion = iterator.next();
            // The metric is recalculated for ssUsage on each interval and UsageTime is read from
            // its state right after, so these two calls must stay in this order.
            metric.calculate(propagator, ssUsage, interval);
            double usageTime = metric.get(UsageTime.getInstance());
            // Example: humedad 0.2, produccion 500 and usageTime 20 give 0.8 * 25 = 20.0.
            double rendimiento = (1 - humedadRendimiento) * (produccion / usageTime);

            // A zero usage time makes the quotient non-finite, so the value is replaced by 0.0 and
            // the inputs are logged to trace the interval.
            if (usageTime == 0) {
                rendimiento = 0.0;
                LOG.infoSeparator();
                LOG.warn("El intervalo: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                LOG.warn("El sistema: " + ss.getNickname());
                LOG.warn("El Valor del humedadRendimiento es: " + humedadRendimiento);
                LOG.warn("El Valor del produccion es: " + produccion);
                LOG.warn("El Valor del usageTime es: " + usageTime);
                LOG.warn("El Valor del rendimiento es: " + rendimiento);
                LOG.infoSeparator();
            }

            // f holds the interval start and t its end, both as dd-MM-yyyy, and r holds the value.
            objectBuilder.add("f", formatter.format(interval.getFromAsDate()));
            objectBuilder.add("t", formatter.format(interval.getToAsDate()));
            objectBuilder.add("r", rendimiento);
            arrayBuilder.add(objectBuilder);
        }
        return arrayBuilder.build();
    }

    /**
     * Returns the class name
     *
     * @return The class name
     */
    @Override
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    /**
     * Adds this implementation of the service to the given HashSet
     * @param set the HashSet with the services to create the report
     * @param cp The ConfProc instance loaded with the current configuration information
     */
    @Override
    public void add(HashSet<IServiceReportCreator> set, ConfProc cp) {
        // Registration is unconditional; the ConfProc argument is not consulted.
        set.add(this);
    }

}
