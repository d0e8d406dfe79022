/*
 * Runs the weekly historic calculation for an automated report run. create gathers the same inputs
 * as the other historic services from the shared run data, using the weekly interval cutter. If
 * there are elements to persist and weekly intervals exist, it calls ServiceHistoric with the
 * "WEEK" metric code; otherwise it logs and stops. add includes the service unless the process
 * configuration denies it by name.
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
public class ServiceHistoricWeek implements IServiceReportCreator {

    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceHistoricWeek.class);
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
        // icdWeek must be non-null; only its interval list is checked below.
        IntervalCutterDefault icdWeek = data.getIcdWeek();
        Reports reports = data.getReports();
        List<String> elementsToPersist = data.getElementsToPersist();

        // A missing or empty element list logs an error plus an info line and returns before
        // ServiceHistoric is reached.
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

        // Missing or empty weekly intervals log a single error line and return, so no parameters
        // row is written.
        if (icdWeek.getIntervalList() == null) {
            LOG.error("Intervalos semanales nulos para el intervalo completo:" + icdWeek.getFullInterval());
            return;
        }

        if (icdWeek.getIntervalList().isEmpty()) {
            LOG.error("Intervalos semanales vacíos para el intervalo completo:" + icdWeek.getFullInterval());
            return;
        }

        // "WEEK" selects the metric stored on the parameters row, and icdWeek decides the periods
        // calculated.
        sh.historicCalculate(elementsToPersist, calculatorCache, metricByPeriod, chains, chain, icdWeek, propagator, reports, configuration, "WEEK");
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A null cp adds the service by default; a cp that denies this service name leaves it out; any
     * other cp adds it.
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
