/*
 * Computes the daily performance report as a stateless bean. create takes the day interval cutter
 * from the shared run data and hands this bean to ServiceRendimiento.create as the calculator. It
 * then looks up the day metric record and passes both to ServiceRendimiento.persist. The week,
 * month and month-to-date services send calculateRendimiento back to ServiceRendimiento, but this
 * one computes it itself, pairing each interval with one production value. add decides whether the
 * bean joins the set of report creators for a run.
 */
package cl.cgs.engine.ejb.local.services.rendimiento;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceDataException;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.local.services.rendimiento.legacy.IServiceRendimiento;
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

@Stateless
@LocalBean
public class ServiceRendimientoDiario implements IServiceRendimiento, IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;
    @EJB
    ServiceRendimiento serviceRendimiento;

    /**
     * Configuration and data errors are logged and swallowed, so one failing report does not stop
     * the caller. In that case the metric lookup and persist are skipped.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IntervalCutterDefault icdDay = data.getIcdDay();
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, icdDay, data);
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.day.getCode());
            serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            String stackTrace = SUtilException.getStackTrace(ex, 3);
            LOG.error(stackTrace);
        }
    }

    @Override
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage, Map<Date, Double> prodMap, List<IInterval> intervalList, double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {
        // A new formatter per call keeps this non-thread-safe class from being shared between
        // concurrent calls.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // The loop takes one production value per interval, so fewer values than intervals would
        // run the iterator dry. Instead a warning is logged and an empty array returned. Extra
        // values are ignored.
        if (prodMap.size() < intervalList.size()) {
            LOG.warn("Para el elemento: " + ss.getNickname() + ", el largo del intervalo en días (" + intervalList.size() + ") es mayor que el largo de las producciones diarias (" + prodMap.size() + ")");
            return Json.createArrayBuilder().build();
        }
        // Values are matched to intervals by position only: the nth value in prodMap's iteration
        // order goes with the nth interval, and the date keys are never compared.
        Collection<Double> values = prodMap.values();
        Iterator<Double> iterator = values.iterator();
        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        for (IInterval interval : intervalList) {
            JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
            Double produccion = iterator.next();
            // calculate must run before get, since get reads the usage time just computed for
            // ssUsage over this interval.
            metric.calculate(propagator, ssUsage, interval);
            double usageTime = metric.get(UsageTime.getInstance());
            // Production per unit of usage time, reduced by the moisture fraction. For example,
            // humedad 0.01, produccion 500 and usageTime 20 give 0.99 * 25 = 24.75. A zero usage
            // time yields Infinity or NaN here, which the next check replaces with 0.
            double rendimiento = ((1 - humedadRendimiento) * (produccion / usageTime));
            if (usageTime == 0) {
                rendimiento = 0;
                LOG.infoSeparator();
                LOG.warn("El intervalo: " + interval.getFromAsDate() + " - " + interval.getToAsDate());
                LOG.warn("El sistema: " + ss.getNickname());
                LOG.warn("El Valor del humedadRendimiento es: " + humedadRendimiento);
                LOG.warn("El Valor del produccion es: " + produccion);
                LOG.warn("El Valor del usageTime es: " + usageTime);
                LOG.warn("El Valor del rendimiento es: " + rendimiento);
                LOG.infoSeparator();
            }

            // Each element is {f, t, r}. The dates are formatted as day-month-year, so any
            // time-of-day part of the bounds is dropped.
            objectBuilder.add("f", formatter.format(interval.getFromAsDate()));
            objectBuilder.add("t", formatter.format(interval.getToAsDate()));
            objectBuilder.add("r", rendimiento);
            arrayBuilder.add(objectBuilder);
        }
        return arrayBuilder.build();
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A null ConfProc means the service runs by default. Otherwise it is added unless the
     * configuration denies its simple class name.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }
}
