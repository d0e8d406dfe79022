/*
 * Runs the daily historic calculation for an automated report run. create reads the configuration,
 * cache, chain, propagator, per-period amount, chain entity, report and element list from the
 * shared run data. It then checks that there are elements to persist and daily intervals to
 * compute. If both are present, it delegates to ServiceHistoric with the daily interval cutter and
 * the "DAY" metric code. add includes the service in the run unless the process configuration
 * denies it by name.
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
public class ServiceHistoricDay implements IServiceReportCreator {

    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceHistoricDay.class);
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
        // Only the interval list of the daily cutter is checked below, so the data must supply a
        // non-null cutter.
        IntervalCutterDefault icdDay = data.getIcdDay();
        Reports reports = data.getReports();
        List<String> elementsToPersist = data.getElementsToPersist();

        // Each failed check logs and returns before ServiceHistoric is called, so no parameters
        // row is stored for this run. A null list and an empty list are told apart only by the
        // message.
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

        if (icdDay.getIntervalList() == null) {
            LOG.error("Intervalos diarios nulos para el intervalo completo:" + icdDay.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        // An empty daily interval list is logged at info level, unlike the other checks.
        if (icdDay.getIntervalList().isEmpty()) {
            LOG.info("Intervalos diarios vacíos para el intervalo completo:" + icdDay.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        LOG.info("***********************>>>>>>>>>>>>>CREANDO SERVICIO ServiceHistoricDay<<<<<<<<<<<<*************");
        // Logs the number of elements and of daily periods that are passed on.
        LOG.info("elementsToPersist " + elementsToPersist.size());
        LOG.info("cantida de períodos " + icdDay.getIntervalList().size());

        // "DAY" selects the metric that ServiceHistoric looks up for the parameters row.
        sh.historicCalculate(elementsToPersist, calculatorCache, metricByPeriod, chains, chain, icdDay, propagator, reports, configuration, "DAY");

        LOG.info("***********************>>>>>>>>>>>>> SERVICIO ServiceHistoricDay Finaliozado <<<<<<<<<<<<*************");
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    /**
     * With cp null the service is added by default; when cp denies the simple class name it is
     * left out, otherwise it is added.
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
