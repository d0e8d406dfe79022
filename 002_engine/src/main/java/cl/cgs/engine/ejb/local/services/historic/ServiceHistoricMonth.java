/*
 * Runs the monthly historic calculation for an automated report run. create gathers the same
 * inputs as the other historic services from the shared run data, but takes the monthly interval
 * cutter. If there are elements to persist and monthly intervals exist, it calls ServiceHistoric
 * with the "MONTH" metric code; otherwise it logs why and stops. add includes the service unless
 * the process configuration denies it by its simple class name.
 */
package cl.cgs.engine.ejb.local.services.historic;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceHistoricMonth implements IServiceReportCreator {

    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceHistoricMonth.class);
    @EJB
    ServiceHistoric sh;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        Configuration configuration = data.getConfiguration();
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Chain chain = data.getChain();
        ISsPropagator propagator = data.getPropagator();
        int metricByPeriod = data.getMetricByPeriod();
        Chains chains = data.getPlanta().getIdChain();
        // icdMonth must be non-null; only its interval list is checked below.
        IntervalCutterDefault icdMonth = data.getIcdMonth();
        Reports reports = data.getReports();
        List<String> elementsToPersist = data.getElementsToPersist();

        // Any failed check ends create before ServiceHistoric is reached, so no parameters row is
        // written for the month.
        if (elementsToPersist == null) {
            LOG.error("elementsToPersist es nulo");
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        if (elementsToPersist.isEmpty()) {
            LOG.error("elementsToPersist está vacío");
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        if (icdMonth.getIntervalList() == null) {
            LOG.error("Intervalos mensuales nulos para el intervalo completo:" + icdMonth.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        // An empty monthly interval list is logged at info level, while the other failed checks
        // log an error first.
        if (icdMonth.getIntervalList().isEmpty()) {
            LOG.info("Intervalos mensuales vacíos para el intervalo completo:" + icdMonth.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        // "MONTH" selects the metric stored on the parameters row, and icdMonth decides the
        // periods calculated.
        sh.historicCalculate(elementsToPersist, calculatorCache, metricByPeriod, chains, chain, icdMonth, propagator, reports, configuration, "MONTH");
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A null cp adds the service by default; a cp that denies this service name leaves it out; any
     * other cp adds it. Because hs is a set, adding the same bean again keeps a single entry.
     */
    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }

        if (cp.isDenied(this.getServiceName())) {
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
            return;
        }

        String msg = this.getServiceName() + " autorizado para calcular";
        LOG.info(msg);
        hs.add(this);
    }
}
