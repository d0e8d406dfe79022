/*
 * Builds and stores the monthly rendimiento report as a stateless EJB. create takes the month
 * interval cutter already held in the request data and passes it, with this bean, to the shared
 * ServiceRendimientoLegacy, which returns a map of JsonArray results. It then looks up the month
 * Metricas row and hands results, metric and the report target from the same data to persist. The
 * other methods add no logic of their own.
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
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.json.JsonArray;

@Stateless
@LocalBean
public class ServiceRendimientoMonthLegacy implements IServiceRendimiento, IServiceReportCreator {

    /**
     * Each bean instance builds its own logger; it is used only to record failures caught in
     * create.
     */
    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimientoLegacy serviceRendimiento;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IntervalCutterDefault icdMonth = data.getIcdMonth();
            // The month cutter arrives ready-made in the data, so the slot size used here is
            // whatever the caller built.
            Map<String, JsonArray> rendimiento = this.serviceRendimiento.create(this, icdMonth, data);
            // The metric lookup runs only after results exist, so an exception from the shared
            // create skips both the query and persist.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.month.getCode());
            this.serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            // Both checked exceptions end here: the trace is logged and not rethrown, so the
            // caller sees a normal return with nothing persisted.
            String stackTrace = SUtilException.getStackTrace(ex,3);
            LOG.error(stackTrace);
        }
    }

    @Override
    public JsonArray calculateRendimiento(Subsystem ss,
            Subsystem ssUsage,
            Map<Date, Double> prodMap,
            List<IInterval> intervalList,
            double humedadRendimiento,
            ISsMetric metric,
            ISsPropagator propagator) {
        // Pure delegation with unchanged arguments, so this bean's result always equals the shared
        // bean's for the same inputs.
        return this.serviceRendimiento.calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // The ConfProc argument is never read, so this service registers itself unconditionally;
        // adding the same instance again leaves the set unchanged.
        hs.add(this);
    }
}
