/*
 * Reliability curves of an automatic report run: ConfiabilidadCalculator gives, for each subsystem
 * of the chain, the reliability at each hour; one "Confiabilidad" Indicators row per subsystem
 * stores them as {"hour":reliability,...}, the same pairs that SpRiskReportData turns into JSON
 * beans.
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
import cl.cgs.rmes.calculators.confiabilidad.ConfiabilidadCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class ConfiabilidadReportCalculator {

    private static final ILogger LOG = new LoggerWrapper(ConfiabilidadReportCalculator.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * The curves depend on the chain's history alone; the interval only dates the report.
     */
    public void calculateAndSaveNew(CalculatorCache calculatorCache, Chains chains, Chain chain, IInterval interval, Reports reports) {
        LOG.info("Generando Indicadores: Confiabilidad");
        try {
            IndicatorsType it = calculatorCache.getIndicatorsTypeFindByName("Confiabilidad");
            List<Indicators> indicatorsList = new ArrayList<>();
            for (Map.Entry<Subsystem, Map<Integer, Double>> entry : ConfiabilidadCalculator.calculate(chain).entrySet()) {
                StringBuilder value = new StringBuilder("{");
                for (Map.Entry<Integer, Double> point : entry.getValue().entrySet()) {
                    value.append('"').append(point.getKey()).append("\":").append(point.getValue()).append(',');
                }
                if (value.length() > 1) {
                    value.setLength(value.length() - 1);
                }
                value.append('}');
                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                ind.setIdSubsystem(calculatorCache.getSubsystemByNick(entry.getKey().getNickname()));
                ind.setIndicatorValue(value.toString());
                ind.setIdIndicatorParameter(null);
                ind.setIdReport(reports);
                indicatorsList.add(ind);
            }
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }
}
