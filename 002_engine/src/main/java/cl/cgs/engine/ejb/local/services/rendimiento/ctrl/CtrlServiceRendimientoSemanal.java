/*
 * Weekly performance service: reports over the week cutter's intervals and builds its own daily
 * production slices spanning those weeks. It passes them to CtrlServiceRendimiento with the weekly
 * metric code. A null or empty week list stops the run early with a warning, before any query.
 * Configuration and subsystem errors are logged, and create returns without persisting. add
 * includes the service by default, or unless the process configuration denies it by name.
 */
package cl.cgs.engine.ejb.local.services.rendimiento.ctrl;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class CtrlServiceRendimientoSemanal implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Shared controller that computes and persists the KPI.
     */
    @EJB CtrlServiceRendimiento ctrlServiceRendimiento ; 
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            
            IIntervalCutter icdWeek = data.getIcdWeek();
            
            String metricCode = Metrica.week.getCode();
            
            List<IInterval> intervalList = icdWeek.getIntervalList();
            
            // The null and empty checks both come before get(0) and get(size - 1) below, which
            // would fail on a null or empty list. Each case logs the full interval so the missing
            // weeks can be traced.
            if(intervalList == null) {
                LOG.warn("**************************************");
                LOG.warn("La lista de intervalos es nula para el fullinterval: " 
                        + icdWeek.getFullInterval());
                LOG.warn("******* NO SE CALCULA RENDIMIENTO SEMANAL *********");
                LOG.warn("**************************************");
                return; 
            }
            
            if(intervalList.isEmpty()) {
                LOG.warn("**************************************");
                LOG.warn("La lista de intervalos es vacia para el fullinterval: " 
                        + icdWeek.getFullInterval());
                LOG.warn("******* NO SE CALCULA RENDIMIENTO SEMANAL *********");
                LOG.warn("**************************************");
                return; 
            }
            
            // The production span starts at the first week's start date.
            Date fromAsDate = intervalList.get(0).getFromAsDate(); 
            
            // The production span ends at the last week's end date; for three weeks, the span
            // runs from the start of week one to the end of week three.
            Date toAsDate = intervalList.get(intervalList.size() -1).getToAsDate();
            
            IInterval intervalForGetProduction = IntervalFactory.create(fromAsDate, toAsDate);
            
            // Cuts that span into one-day pieces, which become the production slices, instead of
            // using the shared day cutter.
            IntervalCutterDefault icdForGetProduction = new IntervalCutterDefault(intervalForGetProduction, TimeMetric.DAY, 1);
            
            List<IInterval> intervalListForGetProduction = icdForGetProduction.getIntervalList() ;
            
            // The full week interval, not the span built above, bounds the production query in
            // CtrlServiceRendimiento.
            IInterval interval = icdWeek.getFullInterval() ;
            
            ctrlServiceRendimiento.create(
                    intervalListForGetProduction, interval
                    , intervalList, data, metricCode);
            
        } catch (SutilException | ServiceRendimientoConfException ex) {
            // Only these two checked exceptions are caught; when one occurs nothing is persisted.
            LOG.error("**************************************");
            LOG.error(ex);
            LOG.error("******* NO SE CALCULA RENDIMIENTO SEMANAL *********");
            LOG.error("**************************************");
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is what ConfProc.isDenied checks and what the log messages print.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // No process configuration: the service is included by default.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return; 
        }

        // The service is included unless the configuration denies it by name.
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
