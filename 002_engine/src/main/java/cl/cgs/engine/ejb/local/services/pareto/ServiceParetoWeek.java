/*
 * Runs the Pareto report for data built by ReportDataBuilder's week raw-detention method. create
 * assembles that data from the incoming service data and the injected JPA controller, then hands
 * it to the injected ServicePareto, whose calculateAndSave calculates and persists the indicators.
 * Nothing is caught here, unlike ServicePareto.create, so a ReportRunTimeException thrown by
 * calculateAndSave reaches the caller. add applies the same ConfProc check as the other Pareto
 * services, keyed by this class's simple name.
 */
package cl.cgs.engine.ejb.local.services.pareto;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataBuilder;
import cl.cgs.engine.ejb.local.beans.reportdata.ReportDataPareto;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceParetoWeek implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ServicePareto servicePareto;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        ReportDataBuilder reportDataBuilder = new ReportDataBuilder();
        ReportDataPareto dataParetoWeek = reportDataBuilder.buildReportDataParetoRawDetentionWeek(
                fcRmesEngineJpaControllerLocal,
                data.getCalculatorCache(),
                data.getChain(),
                data.getIntv(),
                data.getPropagator(),
                data.getReports(),
                false);

        // The injected bean is used instead of a new instance because calculateAndSave relies on
        // ServicePareto's own container-injected JPA controller.
        servicePareto.calculateAndSave(dataParetoWeek);
    }

    @Override
    public String getServiceName() {
        return getClass().getSimpleName();
    }
    
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            this.LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName())) {
            String msg = this.getServiceName() + " autorizado para calcular";
            this.LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            this.LOG.info(msg);
        }
    }
}
