/*
 * Stores the indicator parameters for one historic calculation and, when there is something to
 * calculate, hands the work to GenericBean to compute and save the historic values. The day, week
 * and month services all call historicCalculate with their own interval cutter and metric code.
 * Their parameter rows therefore differ only in metric and amount.
 */
package cl.cgs.engine.ejb.local.services.historic;

import cl.cgs.engine.GenericBean;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.math.BigInteger;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServiceHistoric {

    private static final LoggerWrapper LOG = new LoggerWrapper(ServiceHistoric.class);
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    GenericBean genericBean;

    public void historicCalculate(
            List<String> elementsToPersist,
            CalculatorCache calculatorCache,
            int metricByPeriod,
            Chains chains,
            Chain chain,
            IntervalCutterDefault icd,
            ISsPropagator propagator,
            Reports reports,
            Configuration configuration,
            String type
    ) {

        IndicatorsParameters indp = new IndicatorsParameters();

        // type is the metric code chosen by the caller ("DAY", "WEEK" or "MONTH"), and the
        // Metricas found for it is stored on the parameters.
        Metricas met = fcRmesEngineJpaControllerLocal.metricasFindByCode(type);

        indp.setAmount(metricByPeriod);
        indp.setIdMetrica(met);
        // The days value is always 28, whatever the period type.
        BigInteger daysBigInt = BigInteger.valueOf(28L);
        indp.setDays(daysBigInt);

        // The parameters are persisted before the checks below, so a row is stored even when the
        // method then returns without calculating.
        fcRmesEngineJpaControllerLocal.persist(indp);

        // These checks repeat the callers' own, so a direct call with no elements or no intervals
        // also ends without calculation. icd itself must not be null.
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

        if (icd.getIntervalList() == null) {
            LOG.error("Intervalos nulos para el intervalo completo:" + icd.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        if (icd.getIntervalList().isEmpty()) {
            LOG.info("Intervalos vacíos para el intervalo completo:" + icd.getFullInterval());
            LOG.info("No se calcula ServiceHistoricMonth");
            return;
        }

        // The persisted parameters travel with the interval cutter and propagator into the
        // calculation.
        genericBean.calculateAndSaveHistoric(elementsToPersist, calculatorCache, chains, chain, icd, propagator, reports, indp, configuration);

    }

}
