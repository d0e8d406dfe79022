/*
 * Builds and stores the year-to-date rendimiento report as a stateless EJB. create cuts the YTD
 * interval from the request data itself, passes the cutter and this bean to the shared
 * ServiceRendimientoLegacy, then looks up the YTD Metricas row and persists the returned JsonArray
 * map into the report target from the same data. Checked exceptions from that chain are logged and
 * swallowed. calculateRendimiento only forwards to the shared bean.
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
public class ServiceRendimientoYtdLegacy implements IServiceRendimiento, IServiceReportCreator {

    /**
     * One logger per bean instance, used only on failure in create.
     */
    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimientoLegacy serviceRendimiento;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            IInterval ytdInterval = data.getYtdInt();
            // The one-day cut only counts the days in the YTD interval; its list is discarded
            // after the size is read.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(ytdInterval, TimeMetric.DAY,1);
            int size = cutterDefaultAux.getIntervalList().size();
            // A step of that many days makes one step cover the interval, e.g. 200 days give 200
            // one-day slots, so the step becomes 200 days.
            IntervalCutterDefault cutterDefault = new IntervalCutterDefault(ytdInterval, TimeMetric.DAY,size);
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, cutterDefault, data);
            // Queried only after results exist, so an exception from the shared create skips this
            // and persist.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.ytd.getCode());
            this.serviceRendimiento.persist(rendimiento, metrica, data.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            // The full trace is logged without the depth argument, and the exception is not
            // rethrown, so nothing is stored and the caller returns normally.
            String stackTrace = SUtilException.getStackTrace(ex);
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
        return this.serviceRendimiento.calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // ConfProc is ignored, so registration is unconditional.
        hs.add(this);
    }
}
