/*
 * Runs the failure-mode jackknife calculation period by period, with one period per interval from
 * the week interval cutter held in the shared data. create first records a new
 * IndicatorsParameters row tied to the week metric. It then hands that row, with the cache, chain,
 * interval list and report, to ServiceFailureMode.failureModeJackKnifeSaveByPeriods. add includes
 * the bean in the set of services to run unless the configuration denies its simple class name.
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
public class ServiceFailureModeJKWeek implements IServiceReportCreator {

    private final ILogger LOG = new LoggerProcessTracker();

    @EJB
    ServiceFailureMode serviceFailureMode;

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @Override
    public void create(AutomatedReportsBeanServiceData data) {

        // There is no try block here, so any failure in the lookup, the persist or the calculation
        // propagates to the caller instead of being logged.
        IntervalCutterDefault icdWeek = data.getIcdWeek();
        List<IInterval> intervalList = icdWeek.getIntervalList();
        Reports reports = data.getReports();
        CalculatorCache calculatorCache = data.getCalculatorCache();
        Chain chain = data.getChain();

        // The code of Metrica.week picks the metric. Apart from the interval cutter used, this is
        // the only difference from the monthly variant.
        Metricas weekMetric = fcRmesEngineJpaControllerLocal.findMetricaByCode(Metrica.week.getCode());

        IndicatorsParameters indp = new IndicatorsParameters();
        indp.setIdMetrica(weekMetric);
        indp.setName("");
        indp.setAmount(1);
        // The row is persisted before being passed on, and once per call, so every run leaves its
        // own parameters row.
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
