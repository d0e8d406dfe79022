/*
 * Monthly performance service: reports over the month cutter's intervals while still slicing
 * production by day, and passes the monthly metric code to CtrlServiceRendimiento. add includes
 * the service when there is no process configuration, or when the configuration does not deny it
 * by name. create catches configuration and subsystem errors and only logs them, so neither
 * exception reaches the caller.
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
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class CtrlServiceRendimientoMensual implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Shared controller that computes and persists the KPI.
     */
    @EJB CtrlServiceRendimiento ctrlServiceRendimiento ; 
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            
            IIntervalCutter icdMonth = data.getIcdMonth();
            
            String metricCode = Metrica.month.getCode() ; 
            
            // The production slices come from the day cutter, not the month cutter. Production is
            // therefore broken down per day, while intervalList below holds the month cutter's
            // intervals.
            List<IInterval> intervalListForGetProduction = data.getIcdDay().getIntervalList(); 
            
            // The month's full interval bounds the one production query.
            IInterval interval = icdMonth.getFullInterval(); 
            
            List<IInterval> intervalList = icdMonth.getIntervalList() ;
            
            ctrlServiceRendimiento.create(
                    intervalListForGetProduction, interval
                    , intervalList, data, metricCode);
            
        } catch (SutilException | ServiceRendimientoConfException ex) {
            // Only these two checked exceptions are caught; when one occurs nothing is persisted
            // and create returns normally.
            LOG.error("**************************************");
            LOG.error(ex);
            LOG.error("******* NO SE CALCULA RENDIMIENTO MENSUAL *********");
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
