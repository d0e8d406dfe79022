/*
 * Distribution of the times between failures of an automatic report run: the failures of every
 * subsystem over the interval are collected during one propagation, turned into times between
 * failures and fitted to a two-parameter Weibull distribution by hazard plotting, as the SPRISK
 * reliability does. One "Distribution" Indicators row per subsystem stores
 * {"alpha":scale,"beta":shape,"n":times}; a subsystem without a fit gets 0 for both.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.reliability.HRProcessPropagationChunkProcessor;
import cl.cgs.rmes.calculators.reliability.HRTuple;
import cl.cgs.rmes.calculators.reliability.HRTupleTbfProcessor;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.estimation.RmesTbfEstimatorWeibullHazardPlotting;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.imported.fitter.TbfData;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Stateless bean for the distribution rows; it reads the configuration from
 * ConfigurationServerBean on each call instead of receiving it from the caller.
 */
@Stateless
@LocalBean
public class DistributionReportCalculator {

    private static final ILogger LOG = new LoggerWrapper(DistributionReportCalculator.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    /**
     * Unlike the metric-based calculators it takes no propagator: it starts its own propagation
     * from the chain's root, over the given interval.
     */
    public void calculateAndSave(CalculatorCache calculatorCache, Chains chains, Chain chain, IInterval interval, Reports reports) {
        LOG.info("Generando Indicadores: Distribución");
        try {
            Configuration conf = conFigurationServerBean.getConfiguration();
            // The root first, then its getChildrenAll list; this same list tells the processor
            // which subsystems to collect and also sets the order of the stored rows.
            List<Subsystem> ssList = new ArrayList<>();
            ssList.add(chain.getRootSubsystem());
            ssList.addAll(chain.getRootSubsystem().getChildrenAll());
            HRProcessPropagationChunkProcessor processor = new HRProcessPropagationChunkProcessor(ssList, 0d);
            // A single propagation feeds the one chunk processor, which gathers HRTuple lists per
            // subsystem; the results are read only after propagate returns.
            new RmesPropagation(conf).propagate(chain.getRootSubsystem(), interval, new RmesPropagationChunkProcessor[]{processor});
            IndicatorsType it = calculatorCache.getIndicatorsTypeFindByName("Distribution");
            List<Indicators> indicatorsList = new ArrayList<>();
            for (Subsystem ss : ssList) {
                // A subsystem the processor collected nothing for maps to null, so tbf stays null
                // and its row carries n as 0.
                List<HRTuple> tuples = processor.getMap().get(ss);
                List<TbfData> tbf = tuples == null ? null : HRTupleTbfProcessor.getTbfList(tuples, conf);
                double alpha = 0d;
                double beta = 0d;
                // Only a non-empty list is fitted; alpha and beta keep their 0 when there is
                // nothing to fit.
                if (tbf != null && !tbf.isEmpty()) {
                    try {
                        // The times are sorted in place by TbfData's natural ordering, so fit
                        // receives them in ascending order.
                        Collections.sort(tbf);
                        RmesTbfEstimatorWeibullHazardPlotting estimator = new RmesTbfEstimatorWeibullHazardPlotting();
                        estimator.fit(tbf);
                        alpha = estimator.getAlpha();
                        beta = estimator.getBeta();
                    } catch (Exception e) {
                        LOG.error("Ajuste Weibull fallido para " + ss.getNickname() + ": " + e.getLocalizedMessage());
                    }
                }
                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                ind.setIdSubsystem(calculatorCache.getSubsystemByNick(ss.getNickname()));
                // n counts the times even when the fit failed; for example five times with a
                // failed fit give {"alpha":0.0,"beta":0.0,"n":5}.
                ind.setIndicatorValue("{\"alpha\":" + alpha + ",\"beta\":" + beta + ",\"n\":" + (tbf == null ? 0 : tbf.size()) + "}");
                ind.setIdIndicatorParameter(null);
                ind.setIdReport(reports);
                indicatorsList.add(ind);
            }
            // All rows go in one batch after the loop, so an exception outside the fit step stores
            // nothing.
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (Exception ex) {
            // Everything except a fit failure ends this indicator's run with
            // ReportRunTimeException.
            throw new ReportRunTimeException(ex);
        }
    }
}
