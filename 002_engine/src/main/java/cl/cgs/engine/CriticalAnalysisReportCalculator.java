/*
 * Critical analysis of an automatic report run: for the root and every subsystem of the chain, how
 * often it fails and what each failure costs, read from the metric over the propagated interval.
 * Stores one "CriticalAnalysis" Indicators row per subsystem, valued
 * {"n":failures,"mttr":hours,"mtbf":hours,"h":corrective hours,"a":availability}.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.McTime;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Stateless bean that builds the critical-analysis rows of a report run; its only field is the
 * injected JPA controller.
 */
@Stateless
@LocalBean
public class CriticalAnalysisReportCalculator {

    private static final ILogger LOG = new LoggerWrapper(CriticalAnalysisReportCalculator.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * The metric, propagator and interval come from the caller, and each stored figure is whatever
     * the metric reports right after its calculate for that subsystem.
     */
    public void calculateAndSave(ISsMetric metric, CalculatorCache calculatorCache, Chains chains, Chain chain,
            IInterval interval, ISsPropagator propagator, Reports reports) {
        LOG.info("Generando Indicadores: Análisis de criticidad");
        try {
            IndicatorsType it = calculatorCache.getIndicatorsTypeFindByName("CriticalAnalysis");
            // The root comes first and its getChildrenAll list follows, so the root's row is built
            // before any row of its descendants.
            List<Subsystem> ssList = new ArrayList<>();
            ssList.add(chain.getRootSubsystem());
            ssList.addAll(chain.getRootSubsystem().getChildrenAll());
            List<Indicators> indicatorsList = new ArrayList<>();
            for (Subsystem ss : ssList) {
                // The metric is shared: each subsystem's figures are read right after its calculate.
                metric.calculate(propagator, ss, interval);
                StringBuilder value = new StringBuilder();
                // Keys are written in the fixed order n, mttr, mtbf, h, a, each value as Java's
                // own text of the number; for example 3 failures and an MTTR of 2.5 give
                // {"n":3,"mttr":2.5,...}.
                value.append("{\"n\":").append(metric.getMcCount());
                value.append(",\"mttr\":").append(metric.getMttr());
                value.append(",\"mtbf\":").append(metric.getMtbf());
                // The h figure is the metric's McTime indicator, read through the generic get
                // rather than a named getter.
                value.append(",\"h\":").append(metric.get(McTime.getInstance()));
                value.append(",\"a\":").append(metric.getAvailability());
                value.append("}");
                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                ind.setIdSubsystem(calculatorCache.getSubsystemByNick(ss.getNickname()));
                ind.setIndicatorValue(value.toString());
                ind.setIdIndicatorParameter(null);
                ind.setIdReport(reports);
                indicatorsList.add(ind);
            }
            // Rows are persisted in one batch only after every subsystem is done, so an exception
            // on any subsystem leaves none of them stored by this call.
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (Exception ex) {
            // Any failure, checked or not, is rethrown wrapped in ReportRunTimeException, so the
            // report run sees it rather than a log line.
            throw new ReportRunTimeException(ex);
        }
    }
}
