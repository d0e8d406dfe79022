/*
 * Produces the weekly performance report as a stateless bean. create takes the week interval
 * cutter from the shared run data and hands this bean to ServiceRendimiento.create, which calls
 * back into calculateRendimiento. That method forwards all arguments to ServiceRendimiento
 * unchanged. The calculated arrays are persisted under the week metric record, and add decides
 * whether the bean takes part in a run.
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
public class ServiceRendimientoWeek implements IServiceRendimiento, IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;
    @EJB
    ServiceRendimiento serviceRendimiento;

    /**
     * Configuration and data exceptions are logged and swallowed, so a failed weekly report does
     * not interrupt the caller and the metric lookup and persist are skipped. Other runtime
     * exceptions still propagate.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IntervalCutterDefault icdWeek = data.getIcdWeek();
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, icdWeek, data);
            // The metric record is fetched only after the calculation returns, using the code from
            // Metrica.week.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.week.getCode());
            serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            String stackTrace = SUtilException.getStackTrace(ex, 3);
            LOG.error(stackTrace);
        }
    }

    @Override
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage, Map<Date, Double> prodMap, List<IInterval> intervalList, double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {
        return serviceRendimiento.calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    /**
     * The simple class name is the key for ConfProc.isDenied in add, so renaming the class changes
     * which configuration entry disables it.
     */
    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Without a ConfProc the bean is always added. Otherwise it is added only when its name is not
     * denied, and a denial is just logged.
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
