/*
 * Pareto of stop types of an automatic report run, and the FMECA hours and counts of the legacy
 * Pareto bean. calculateAndSave runs ParetoCalculator once over the report interval and stores one
 * "Pareto" Indicators row per subsystem under the root, in the same "from|to|{...};" text that the
 * weekly and monthly Pareto services store. getFMECACounts reads the same figures from a chain
 * already propagated over the interval and returns them as JSON.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.services.pareto.ServicePareto;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.rmes.calculators.failuremodes.ParetoCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorSimpleData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import org.json.JSONArray;
import org.json.JSONObject;

@Stateless
@LocalBean
public class ParetoReportCalculator {

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Writes the text of each indicator the way the weekly and monthly Pareto services do.
     */
    @EJB
    ServicePareto servicePareto;

    @EJB
    ConfigurationServerBean conFigurationServerBean;

    public void calculateAndSave(ISsMetric metric, CalculatorCache calculatorCache, Chain chain, IInterval interval,
            ISsPropagator propagator, Reports reports) {
        try {
            PluginCalculatorSimpleData data = ParetoCalculator.calculate(metric, propagator, chain, interval);
            IndicatorsType indicatorsType = calculatorCache.getIndicatorsTypeFindByName("Pareto");
            Map<Subsystem, Indicators> ssIndicatorMap = new HashMap<>();
            for (Subsystem ss : chain.getRootSubsystem().getChildrenAll()) {
                Indicators indicators = new Indicators();
                indicators.setIdIndicatorType(indicatorsType);
                indicators.setIdSubsystem(calculatorCache.getSubsystemByNick(ss.getNickname()));
                indicators.setIdIndicatorParameter(null);
                indicators.setIdReport(reports);
                ssIndicatorMap.put(ss, indicators);
                servicePareto.fillIndicatorList(interval, ss, data.getData().get(ss), ssIndicatorMap);
            }
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(new ArrayList<>(ssIndicatorMap.values()));
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * One object per subsystem under the root, {"nick", "name", "data": {TYPE: {"h", "q"}}}, with
     * the hours and the number of stops of every stop type that has any.
     */
    public JSONArray getFMECACounts(int idPlanta, Chain chain, Interval intv, ISsPropagator propagator) {
        JSONArray array = new JSONArray();
        try {
            ISsMetric metric = MetricFactory.getMetric(conFigurationServerBean.getConfiguration());
            PluginCalculatorSimpleData data = ParetoCalculator.calculate(metric, propagator, chain, intv);
            for (Subsystem ss : chain.getRootSubsystem().getChildrenAll()) {
                Map<String, Double> hours = new HashMap<>();
                Map<String, Double> counts = new HashMap<>();
                for (Map.Entry<PluginIndicator, Double> entry : data.getData().get(ss).entrySet()) {
                    (entry.getKey().getKey().contains("hours") ? hours : counts).put(entry.getKey().getName(), entry.getValue());
                }
                JSONObject types = new JSONObject();
                for (Map.Entry<String, Double> entry : hours.entrySet()) {
                    Double count = counts.get(entry.getKey());
                    if (entry.getValue() > 0 || (count != null && count > 0)) {
                        types.put(entry.getKey(), new JSONObject().put("h", entry.getValue()).put("q", count));
                    }
                }
                array.put(new JSONObject().put("nick", ss.getNickname()).put("name", ss.getName()).put("data", types));
            }
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
        return array;
    }
}
