/*
 * Computes the custom KPI set (CkpiCalculator) of the subsystems whose nicks are listed, over one
 * period of an automatic report (FMTD, MTD, MY or YTD), and stores one "CKPI" Indicators row per
 * subsystem with the period's parameters, in the report. This is the report-run counterpart of the
 * close-date CKPI of ServiceCKPI, which stores the same text in the ckpisi tables. Calculator
 * failures are logged and nothing is stored.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.ckpicustom.CkpiCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.VisitException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.FCCalculatorException;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class CkpiCustomBean {

    private static final ILogger LOG = new LoggerWrapper(CkpiCustomBean.class);

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * Nothing is computed when the nick list is empty or the period is empty or reversed.
     */
    public void calculateAndSaveKpi(List<String> nicksFilter, ISsPropagator propagator, CalculatorCache calculatorCache,
            Plantas planta, Chain chain, IInterval interval, Reports reports, IndicatorsParameters indp,
            Configuration configuration) {
        if (nicksFilter == null || nicksFilter.isEmpty()) {
            LOG.warn("CkpiCustomBean -> calculateAndSaveKpi: La lista de subsistemas es vacía o nula, planta " + planta.getNickname());
            return;
        }
        if (interval == null || interval.getTo() <= interval.getFrom()) {
            LOG.warn("CkpiCustomBean -> calculateAndSaveKpi: El cálculo de Ckpi no se puede realizar para el intervalo " + interval);
            return;
        }
        try {
            CkpiCalculator calculator = new CkpiCalculator(chain, propagator, configuration);
            Map<Subsystem, String> data = calculator.calculateKpisFilterByNicks(configuration, interval, nicksFilter);
            IndicatorsType it = calculatorCache.getIndicatorsTypeFindByName("CKPI");
            List<Indicators> indicatorsList = new ArrayList<>();
            for (Map.Entry<Subsystem, String> entry : data.entrySet()) {
                Indicators ind = new Indicators();
                ind.setIdIndicatorType(it);
                ind.setIdSubsystem(calculatorCache.getSubsystemByNick(entry.getKey().getNickname()));
                ind.setIndicatorValue(entry.getValue());
                ind.setIdIndicatorParameter(indp);
                ind.setIdReport(reports);
                indicatorsList.add(ind);
            }
            if (!indicatorsList.isEmpty()) {
                fcRmesEngineJpaControllerLocal.persistCkpiIndicatorsBatch(indicatorsList);
            }
        } catch (VisitException | FCCalculatorException ex) {
            LOG.error("CkpiCustomBean -> calculateAndSaveKpi: " + ex.getMessage());
        }
    }
}
