/*
 * Runs the MixMtto maintenance report by handing the automated report context to the
 * MixMaintReportCalculator bean. create gathers the cache, the chain entity and chain, the
 * interval, the propagator, the reports and a metric built from the configuration. It passes
 * these, with the elements-to-persist collection, to calculateAndSave. add follows the same
 * configuration rule as MixMttoService, keyed by this class's own name.
 */
package cl.cgs.engine.ejb.local.services.mixmtto;

import cl.cgs.engine.MixMaintReportCalculator;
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
import cl.cgs.rmes.storage.StorageCloseAction;

import java.util.HashSet;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceMixMtto implements IServiceReportCreator {

    @EJB
    MixMaintReportCalculator mixMaintBean;

    private final ILogger LOGTrack = new LoggerProcessTracker();

    @Override
    public void create(AutomatedReportsBeanServiceData data) {
        try {
            LOGTrack.info("Cálculo KPIMixMain INICIADO");
            /*
             * Collects all the required information related to the context of
             * the automatic calculation.
             */
            CalculatorCache calculatorCache = data.getCalculatorCache();
            Chains chains = data.getPlanta().getIdChain();

            IInterval intv = data.getIntv();
            Chain chain = data.getChain();
            ISsPropagator propagator = data.getPropagator();

            Reports reports = data.getReports();

            // The metric is obtained from the run's configuration on each call to create.
            ISsMetric metric = MetricFactory.getMetric(data.getConfiguration());
            // Persisting is left to calculateAndSave; this method only collects its arguments from
            // data.
            mixMaintBean.calculateAndSave(
                    data.getElementsToPersist(),
                    metric,
                    calculatorCache,
                    chains,
                    chain,
                    intv,
                    propagator,
                    reports);

            LOGTrack.info("Cálculo KPIMixMain FINALIZADO");
        } catch (Throwable tr) {
            StorageCloseAction.LOG.error(tr);
        }
    }

    @Override
    public String getServiceName() {
        // Returns ServiceMixMtto, the name the configuration must deny to keep this service out of
        // the set.
        return this.getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> hs, ConfProc cp) {
        // A null configuration means the service is added by default, and adding it to the HashSet
        // has no effect if an equal entry is already there.
        if (cp == null) {
            String msg = getServiceName() + " calculado por defecto";
            StorageCloseAction.LOG.info(msg);
            hs.add(this);
            return;
        }
        if (!cp.isDenied(getServiceName())) {
            String msg = getServiceName() + " autorizado para calcular";
            StorageCloseAction.LOG.info(msg);
            hs.add(this);
        } else {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            StorageCloseAction.LOG.info(msg);
        }
    }

}
