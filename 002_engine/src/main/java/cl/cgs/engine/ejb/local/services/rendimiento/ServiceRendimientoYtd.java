/*
 * Builds the year-to-date yield report. The YTD interval from the service data is cut with a
 * day-based cutter. The shared ServiceRendimiento then computes per-subsystem JSON arrays, calling
 * back into calculateRendimiento here, and the result is persisted under the ytd metric. add
 * decides from the process configuration whether this creator joins the set of report creators to
 * run.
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
public class ServiceRendimientoYtd implements IServiceRendimiento, IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    MetricasDao metricasDao;

    @EJB
    ServiceRendimiento serviceRendimiento;
    
    @Override
    public void create(AutomatedReportsBeanServiceData serviceData) {
        try {
            IInterval ytdInterval = serviceData.getYtdInt();
            // This first cutter only counts the one-day pieces in the YTD interval; for example, a
            // 120-day interval gives size 120.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(ytdInterval, TimeMetric.DAY, 1);
            int size = cutterDefaultAux.getIntervalList().size();
            // The day count is reused as the step of the real cutter, so one step spans as many
            // days as the whole interval contains.
            IntervalCutterDefault cutterDefault = new IntervalCutterDefault(ytdInterval, TimeMetric.DAY, size);
            // Passing this lets the shared service call back into calculateRendimiento, which
            // itself just delegates back to the shared service.
            Map<String, JsonArray> rendimiento = serviceRendimiento.create(this, cutterDefault, serviceData);

            // The report is stored under the metric found by the ytd code, and persistence only
            // runs after a successful calculation.
            Metricas metrica = metricasDao.findMetricasByCode(Metrica.ytd.getCode());
            serviceRendimiento.persist(rendimiento, metrica, serviceData.getReportRendimiento());
        } catch (ServiceRendimientoConfException | ServiceDataException ex) {
            String stackTrace = SUtilException.getStackTrace(ex);
            LOG.error(stackTrace);
        }
    }

    @Override
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage, Map<Date, Double> prodMap, List<IInterval> intervalList, double humedadRendimiento, ISsMetric metric, ISsPropagator propagator) {
        return serviceRendimiento
                .calculateRendimiento(ss, ssUsage, prodMap, intervalList, humedadRendimiento, metric, propagator);
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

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
