/*
 * Produces the month-to-date performance report as a stateless bean. Unlike the other periods,
 * create builds its own interval cutter from data.getMtdInt() instead of taking a prepared one. It
 * then passes this bean to ServiceRendimiento.create, which calls back into calculateRendimiento,
 * and that method forwards to ServiceRendimiento unchanged. The result is persisted under the mtd
 * metric record, and add controls whether the bean takes part in a run.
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
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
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
public class ServiceRendimientoMtd implements IServiceRendimiento, IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;
    @EJB
    ServiceRendimiento serviceRendimiento;

    /**
     * Configuration and data exceptions are logged and swallowed, and the metric lookup and
     * persist are then skipped. Other runtime exceptions still propagate to the caller.
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IInterval mtdInterval = data.getMtdInt();
            // This throwaway cutter with a day step of 1 is used only to count its pieces. For
            // example, if it yields 12 intervals, the real cutter below is built over the same
            // interval with 12 as its third argument.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(mtdInterval, TimeMetric.DAY, 1);
            int size = cutterDefaultAux.getIntervalList().size();
            IntervalCutterDefault cutterDefault = new IntervalCutterDefault(mtdInterval, TimeMetric.DAY, size);
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, cutterDefault, data);
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.mtd.getCode());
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
     * Simple class name, checked by ConfProc.isDenied in add. A rename changes which configuration
     * entry disables the service.
     */
    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A null ConfProc means the service is enabled by default. Otherwise it is added unless denied
     * by name, and a denial is only logged.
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
