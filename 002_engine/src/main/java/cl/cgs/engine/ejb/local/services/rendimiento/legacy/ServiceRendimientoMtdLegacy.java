/*
 * Builds and stores the month-to-date rendimiento report as a stateless EJB. create cuts the MTD
 * interval from the request data itself, hands the cutter and this bean to the shared
 * ServiceRendimientoLegacy, then looks up the MTD Metricas row and persists the returned JsonArray
 * map into the report target from the same data. Both checked exceptions from that chain are
 * logged and swallowed. calculateRendimiento only forwards to the shared bean.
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
public class ServiceRendimientoMtdLegacy implements IServiceRendimiento, IServiceReportCreator {

    /**
     * One logger per bean instance; only create writes to it, and only on failure.
     */
    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimientoLegacy serviceRendimiento;

    /**
     * Cuts the MTD interval into a single slot spanning all of its days.
     *
     * @param data
     */
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IInterval mtdInterval = data.getMtdInt();
            // This first cut, in one-day steps, exists just to count the days in the MTD interval;
            // its list is dropped once the size is read.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(mtdInterval, TimeMetric.DAY,1);
            int size = cutterDefaultAux.getIntervalList().size();
            // Re-cutting with a step of that many days makes one step span the whole interval,
            // e.g. a 12-day interval gives 12 one-day slots, so size is 12 and the step becomes 12
            // days.
            IntervalCutterDefault cutterDefault = new IntervalCutterDefault(mtdInterval, TimeMetric.DAY,size);
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, cutterDefault, data);
            
            // Looked up after the results exist, so an exception from the shared create skips the
            // query and persist.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.mtd.getCode());
            this.serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            // The trace is logged but not rethrown, so the caller gets a normal return and nothing
            // is stored for this MTD run.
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
        // Forwards with unchanged arguments; the cut chosen in create does not affect this call.
        return this.serviceRendimiento.calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // The ConfProc is never consulted, so registration is unconditional.
        hs.add(this);
    }
}
