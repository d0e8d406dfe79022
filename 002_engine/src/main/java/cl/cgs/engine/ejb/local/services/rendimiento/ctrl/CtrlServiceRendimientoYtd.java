/*
 * Year-to-date performance service: takes the YTD interval from the shared data, builds its report
 * intervals with two day-based interval cutters, and slices production with the shared day cutter.
 * Everything is passed to CtrlServiceRendimiento under the YTD metric code. Configuration and
 * subsystem errors are logged, and create then returns without persisting. add follows the
 * default-include, deny-by-name rule.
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
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class CtrlServiceRendimientoYtd implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Shared controller that computes and persists the KPI.
     */
    @EJB CtrlServiceRendimiento ctrlServiceRendimiento ; 

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {

            String metricCode = Metrica.ytd.getCode() ; 
            
            IInterval ytdInterval = data.getYtdInt();

            // This first cutter, which cuts by one day, serves only to count its pieces.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(
                    ytdInterval, TimeMetric.DAY, 1);

            int size = cutterDefaultAux.getIntervalList().size();

            // That count is the third argument of a second day-based cutter over the same YTD
            // interval, and the second cutter's pieces become intervalList.
            IntervalCutterDefault cutterDefault = new IntervalCutterDefault(
                    ytdInterval, TimeMetric.DAY, size);
         
            // Production slices come from the shared day cutter, while the production query itself
            // is bounded by the full YTD interval.
            List<IInterval> intervalListForGetProduction = data.getIcdDay().getIntervalList();
            
            List<IInterval> intervalList = cutterDefault.getIntervalList();
            
            ctrlServiceRendimiento.create(intervalListForGetProduction
                    , ytdInterval, intervalList, data
                    , metricCode);
            
        } catch (SutilException | ServiceRendimientoConfException ex) {
            // Unlike the MTD service, this one does not catch IntervalRuntimeException, so that
            // exception would leave create.
            LOG.error("**************************************");
            LOG.error(ex);
            LOG.error("******* NO SE CALCULA RENDIMIENTO YTD *********");
            LOG.error("**************************************");
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name is the key for ConfProc.isDenied and the label in log messages.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {

        // A null ConfProc means no process configuration, so the service is included by default.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return; 
        }

        // Otherwise the service is included unless the configuration denies it by name.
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
