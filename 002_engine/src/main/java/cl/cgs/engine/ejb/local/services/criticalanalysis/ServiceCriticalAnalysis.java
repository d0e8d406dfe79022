/*
 * Runs the critical-analysis report as a pluggable report service. add decides from the process
 * configuration whether this bean joins the set of services to run. create gathers the cache,
 * chain records, interval, propagator and report from the shared service data, builds a metric
 * from the configuration, and passes everything to
 * CriticalAnalysisReportCalculator.calculateAndSave. Unlike its sibling services, the logger here
 * is a single static instance shared by all bean instances.
 */
package cl.cgs.engine.ejb.local.services.criticalanalysis;

import cl.cgs.engine.CriticalAnalysisReportCalculator;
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
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceCriticalAnalysis implements IServiceReportCreator {

    private static final ILogger LOG = new LoggerProcessTracker();

    @EJB
    CriticalAnalysisReportCalculator criticalAnalysis;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {

            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();
            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();
            Reports reports = data.getReports();
            // The metric is rebuilt on every call from data.getConfiguration(), and a failure here
            // is caught below like any calculation failure.
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());

            criticalAnalysis.calculateAndSave(metric, calculatorCache, chains, chain, intv, propagator, reports);
        } catch (Throwable tr) {
            // Any Throwable is only logged, so nothing thrown by the calculation reaches the
            // caller.
            LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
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
        // The service is included unless the configuration denies this class's simple name. The
        // HashSet keeps a second add of the same instance from duplicating it.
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
