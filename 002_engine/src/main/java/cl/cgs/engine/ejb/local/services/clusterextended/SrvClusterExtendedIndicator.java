/*
 * Computes and stores the extended cluster indicators for one automated report run, and decides
 * whether this service takes part in a run. create builds the report record first, then propagates
 * the HR model once over the whole chain for the run interval. It hands that single propagator, a
 * shared result list and the report to the builder for year-to-date, month-to-date, the current
 * week and a configured number of past weeks. Every indicator gathered in the list is persisted
 * only after all builders finish. add registers the bean in the run's service set unless the
 * process configuration denies it by name.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.ClusterExtendedIndicator;
import cl.cgs.engine.jpa.ClusterExtendedReport;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.ide.utilities.configurator.reliability.HRConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class SrvClusterExtendedIndicator implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private ClusterExtendedReportBuilder clusterExtendedReportBuilder;

    @EJB
    private ClusterExtendedIndicatorBuilder clusterExtendedIndicatorBuilder;

    @EJB
    ConfigurationServerBean csb;

    /**
     * Delegates to create, so both entry points build and persist the same indicators.
     */
    public void calculate(AutomatedReportsBeanServiceData data) {
        create(data);
    }

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        try {
            
            // The report is built first because every indicator builder below receives it and
            // links its indicators to it.
            ClusterExtendedReport clusterExtendedReport = clusterExtendedReportBuilder.buildClusterExtendedReport(data);

            List<ClusterExtendedIndicator> clusterExtendedIndicatorList = new ArrayList<>();
            Chain chain = data.getChain();            
            
            HRConfigManager hrConfigManager = new HRConfigManager();
            hrConfigManager.init(chain);

            // The config manager must be initialised with the same chain before the propagator is
            // built from both.
            HRPropagator hrpropagator = new HRPropagator(chain, hrConfigManager);
            // Propagation over data.getIntv() has to finish before any builder runs, since all of
            // them read their results from this one propagator starting at the root subsystem.
            hrpropagator.propagate(chain.getRootSubsystem(), data.getIntv());

            clusterExtendedIndicatorBuilder.buildClusterExtendedIndicatorYtd(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport);
            clusterExtendedIndicatorBuilder.buildClusterExtendedIndicatorMtd(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport);
            // Offset 0 is the current week; the loop below adds offsets 1 through the configured
            // count, so a setting of 3 gives weeks 0, 1, 2 and 3, four week indicators in all.
            clusterExtendedIndicatorBuilder.buildClusterExtendedIndicatorWeek(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport, 0);

            int weeksBackClusterExtended = csb.getWeeksBackClusterExtended();
            // A zero or negative setting skips the past weeks and leaves only YTD, MTD and the
            // current week.
            if (weeksBackClusterExtended > 0) {

                for (int i = 1; i <= weeksBackClusterExtended; i++) {
                    clusterExtendedIndicatorBuilder.buildClusterExtendedIndicatorWeek(data, hrpropagator, clusterExtendedIndicatorList, clusterExtendedReport, i);
                }

            }

            // Nothing in the list is persisted if a PropagationException or CalculateException is
            // thrown earlier, because the catch below only logs it and returns.
            for (ClusterExtendedIndicator indicator : clusterExtendedIndicatorList) {
                fcRmesEngineJpaControllerLocal.persist(indicator);
            }
            
        } catch (PropagationException | CalculateException ex) {
            LOG.error(ex);
        }
    }

    @Override
    public String getServiceName() {
        // This simple class name is the key checked against the ConfProc deny list in add and is
        // also used in the log messages.
        return getClass().getSimpleName();
    }

    @Override
    public void add(HashSet<IServiceReportCreator> services, ConfProc confProc) {

        // With no process configuration the service is treated as enabled by default and joins the
        // set.
        if (confProc == null) {

            String msg = getServiceName() + " calculado por defecto";
            LOG.info(msg);
            services.add(this);
            return;
        }

        // A denied service is only logged and left out of the set, so it is not run for this
        // process.
        if (confProc.isDenied(getServiceName())) {
            String msg = "Servicio " + getServiceName() + " no habilitado para cálculo";
            LOG.info(msg);
        } else {
            String msg = getServiceName() + " autorizado para calcular";
            LOG.info(msg);
            services.add(
                    this
            );
        }

    }
}
