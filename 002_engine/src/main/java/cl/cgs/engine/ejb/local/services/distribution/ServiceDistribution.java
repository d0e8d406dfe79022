/*
 * Runs the distribution report as a pluggable report service. add puts this bean into the set of
 * services to run unless the process configuration denies its simple class name. create then
 * passes the cache, the planta's chain record, the interval, the chain and the report from the
 * shared service data to DistributionReportCalculator.calculateAndSave.
 */
package cl.cgs.engine.ejb.local.services.distribution;

import cl.cgs.engine.DistributionReportCalculator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceDistribution implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();
    @EJB
    DistributionReportCalculator distributionBean;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            distributionBean.calculateAndSave(calculatorCache, chains, chain, intv, reports);
        } catch (Throwable tr) {
            // Every failure, errors included, ends here as a log entry and is never rethrown to
            // the caller.
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // Without a configuration the service is always included and logged as calculated by
        // default.
        if (cp == null) {
            String msg = this.getServiceName() + " calculado por defecto";
            LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(this.getServiceName())) {
            String msg = this.getServiceName() + " autorizado para calcular"; 
            LOG.info(msg);
            hs.add(this);
        } else {
            // A denied service is only logged, and the set is left unchanged.
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }

}
