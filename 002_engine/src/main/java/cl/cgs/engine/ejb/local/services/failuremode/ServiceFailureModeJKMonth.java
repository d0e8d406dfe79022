/*
 * Runs the failure-mode jackknife calculation period by period, with one period per interval from
 * the month interval cutter held in the shared data. create first records a new
 * IndicatorsParameters row tied to the month metric. It then hands that row, with the cache,
 * chain, interval list and report, to ServiceFailureMode.failureModeJackKnifeSaveByPeriods. add
 * includes the bean in the set of services to run unless the configuration denies its simple class
 * name.
 */
package cl.cgs.engine.ejb.local.services.failuremode;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;
import cl.cgs.engine.ejb.local.services.IServiceReportCreator;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ServiceFailureModeJKMonth implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    ServiceFailureMode serviceFailureMode;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        // Unlike most sibling services there is no try block, so a failure in the lookup, the
        // persist or the calculation propagates to the caller.
        IntervalCutterDefault icdMonth = data.getIcdMonth();

        List<IInterval> intervalList = icdMonth.getIntervalList();
        Reports reports = data.getReports();
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Chain chain = data.getChain();

        // The metric row is found by the code of Metrica.month and attached to the new parameters.
        Metricas monthMetric = fcRmesEngineJpaControllerLocal.findMetricaByCode(Metrica.month.getCode());

        IndicatorsParameters indp = new IndicatorsParameters();
        indp.setIdMetrica(monthMetric);
        indp.setName("");
        indp.setAmount(1);
        // Each call persists a fresh parameters row before the calculation receives it, so
        // repeated runs add one row per run.
        fcRmesEngineJpaControllerLocal.persist(indp);

        serviceFailureMode.failureModeJackKnifeSaveByPeriods(calculatorCache, chain, intervalList, reports, indp);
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
