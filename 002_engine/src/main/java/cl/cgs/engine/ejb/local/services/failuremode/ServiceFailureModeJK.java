/*
 * Runs the failure-mode jackknife calculation over the single interval in the shared data, as a
 * pluggable report service. add puts this bean into the set of services to run unless the process
 * configuration denies its simple class name. create then passes the cache, the planta's chain
 * record, the interval, the chain and the report to
 * FailureModeReportCalculator.failureModeJackKnifeSave.
 */
package cl.cgs.engine.ejb.local.services.failuremode;

import cl.cgs.engine.FailureModeReportCalculator;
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
public class ServiceFailureModeJK implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    FailureModeReportCalculator failureModeBean;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            Reports reports = data.getReports();
            failureModeBean.failureModeJackKnifeSave(calculatorCache, chains, chain, intv, reports);
        } catch (Throwable tr) {
            // Failures of any kind, errors included, are logged and swallowed, so this service
            // cannot abort its caller.
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // The simple class name keeps this service distinct from the week and month variants in
        // the configuration, so each can be denied on its own.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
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
            String msg = "Servicio " + this.getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        }
    }

}
