/*
 * Daily performance service: passes the shared day interval cutter and the daily metric code to
 * CtrlServiceRendimiento. add decides whether the service joins the set of report creators for a
 * run. create catches configuration and subsystem errors and only logs them, so those exceptions
 * never leave the method.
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

@LocalBean
@Stateless
public class CtrlServiceRendimientoDiario implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Shared controller that does the actual calculation and persistence.
     */
    @EJB private CtrlServiceRendimiento ctrlServiceRendimiento ;
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            
            IIntervalCutter icdDay = data.getIcdDay() ;
            
            String metricCode = Metrica.day.getCode();
            
            // The day cutter's interval list is used both as the production slices here and as the
            // report intervals below, so each day is at once a production slice and a reported
            // interval.
            List<IInterval> intervalListForGetProduction = icdDay.getIntervalList(); 
            
            // The full day interval bounds the single production query in CtrlServiceRendimiento.
            IInterval interval = icdDay.getFullInterval();
            
            List<IInterval> intervalList = icdDay.getIntervalList() ;
            
            ctrlServiceRendimiento.create(intervalListForGetProduction
                    , interval, intervalList, data, metricCode);
            
        } catch (SutilException | ServiceRendimientoConfException ex) {

            // Only SutilException and ServiceRendimientoConfException are caught here; any other
            // runtime exception still leaves create.
            LOG.error("**************************************");
            LOG.error(ex);
            LOG.error("******* NO SE CALCULA RENDIMIENTO DIARIO *********");
            LOG.error("**************************************");
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is the key checked by ConfProc.isDenied and the label used in log
        // messages.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // A null ConfProc means no process configuration is present, so the service is included by
        // default.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return; 
        }

        // With a configuration present, the service is included unless the configuration denies it
        // by this service's name.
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
