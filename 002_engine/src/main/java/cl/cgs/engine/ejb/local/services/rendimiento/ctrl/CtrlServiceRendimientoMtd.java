/*
 * Month-to-date performance service: takes the MTD interval from the shared data, builds its
 * report intervals with two day-based interval cutters, and slices production with the shared day
 * cutter. Everything is passed to CtrlServiceRendimiento under the MTD metric code. Configuration
 * and subsystem errors are logged as errors, interval errors as warnings, and in every case create
 * returns without persisting. add follows the same default-include, deny-by-name rule as the other
 * period services.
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
import cl.cgs.rmes.utilities.IntervalRuntimeException;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class CtrlServiceRendimientoMtd implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Shared controller that computes and persists the KPI.
     */
    @EJB CtrlServiceRendimiento ctrlServiceRendimiento ; 
    
    
    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {

            String metricCode = Metrica.mtd.getCode() ; 
            
            IInterval mtdInterval = data.getMtdInt() ; 

            // This first cutter, which cuts by one day, is used only to count its pieces.
            IntervalCutterDefault cutterDefaultAux = new IntervalCutterDefault(
                    mtdInterval, TimeMetric.DAY, 1);

            int size = cutterDefaultAux.getIntervalList().size();

            // That count becomes the third argument of a second day-based cutter over the same MTD
            // interval, and the second cutter's pieces form intervalList.
            IntervalCutterDefault cutterDefault
                    = new IntervalCutterDefault(mtdInterval, 
                            TimeMetric.DAY, size);
         
            // Production slices come from the shared day cutter, not from the MTD cutters.
            List<IInterval> intervalListForGetProduction = data.getIcdDay().getIntervalList();
            
            List<IInterval> intervalList = cutterDefault.getIntervalList();
            
            // The whole MTD interval bounds the production query.
            ctrlServiceRendimiento.create(intervalListForGetProduction
                    , mtdInterval, intervalList, data
                    , metricCode);
        } catch (SutilException | ServiceRendimientoConfException ex) {
            LOG.error("**************************************");
            LOG.error(ex);
            LOG.error("******* NO SE CALCULA RENDIMIENTO MTD *********");
            LOG.error("**************************************");
        } catch (IntervalRuntimeException ex) {
            LOG.warn("************ CtrlServiceRendimientoMtd **************************");
            LOG.warn("No es posible generar el reporte para CtrlServiceRendimientoMtd");
            LOG.warn("No hay intervál­o válido".replace("\u00ad", ""));
            LOG.warn(ex);
            LOG.warn("************ CtrlServiceRendimientoMtd **************************");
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
