/*
 * Builds and stores the weekly rendimiento report as a stateless EJB. create takes the week
 * interval cutter prepared in the request data and passes it, with this bean, to the shared
 * ServiceRendimientoLegacy, which returns a map of JsonArray results. It then fetches the week
 * Metricas row and persists results and metric into the report target carried by the same data.
 * calculateRendimiento and the registry methods add no logic.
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
public class ServiceRendimientoWeekLegacy implements IServiceRendimiento, IServiceReportCreator {

    /**
     * Per-instance logger, written only when create catches an exception.
     */
    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimientoLegacy serviceRendimiento;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IntervalCutterDefault icdWeek = data.getIcdWeek();
            // The week cutter is used exactly as the caller prepared it; no re-cutting happens
            // here.
            Map<String, JsonArray> rendimiento = this.serviceRendimiento.create(this, icdWeek, data);
            // Resolved only after the results are built, so an exception from the shared create
            // skips the lookup and persist.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.week.getCode());
            this.serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            // Failures are logged and not rethrown, so callers cannot tell a failed week run from
            // a successful one by return alone.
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
        // Pure delegation with identical arguments to the shared bean.
        return this.serviceRendimiento.calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // The ConfProc is not read, so this service always adds itself; a repeated add of the same
        // instance changes nothing.
        hs.add(this);
    }
}
