/*
 * Maintenance mix of an automatic report run: corrective (MC) and preventive (MP) hours and counts
 * of the listed subsystems (every subsystem when the list is empty) over the report interval. One
 * "MIXMAINTHORAS" and one "MIXMAINTCANTIDAD" Indicators row per subsystem, in the report, hold the
 * same JSON the MixMtto report stores for its periods.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.services.mixmtto.MixMttoIndicatorListCreator;
import cl.cgs.engine.ejb.local.services.mixmtto.data.MixMttoDataJson;
import cl.cgs.engine.exceptions.ReportRunTimeException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.json.JsonArray;

/**
 * Stateless bean for the maintenance-mix rows; it needs only the JPA controller, and everything
 * else comes from the caller.
 */
@Stateless
@LocalBean
public class MixMaintReportCalculator {

    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * elementsToPersist limits which subsystems get rows; metric and propagator are handed to the
     * MixMtto list creator unchanged.
     */
    public void calculateAndSave(List<String> elementsToPersist, ISsMetric metric, CalculatorCache calculatorCache,
            Chains chains, Chain chain, IInterval interval, ISsPropagator propagator, Reports reports) {
        try {
            // Starts from the root followed by its getChildrenAll list, the same order the other
            // report calculators use.
            List<Subsystem> ssList = new ArrayList<>();
            ssList.add(chain.getRootSubsystem());
            ssList.addAll(chain.getRootSubsystem().getChildrenAll());
            // A null or empty filter keeps every subsystem; otherwise only listed nicks stay, so
            // the root is kept only if its nick is listed, and listed nicks absent from the chain
            // are ignored.
            if (elementsToPersist != null && !elementsToPersist.isEmpty()) {
                ssList.removeIf(ss -> !elementsToPersist.contains(ss.getNickname()));
            }
            // The creator gets a one-element interval list, so each subsystem has figures for the
            // report interval alone; MixMttoDataJson turns them, with calculatorCache passed in,
            // into JSON arrays keyed by Subsystems entities.
            MixMttoDataJson json = new MixMttoDataJson(new MixMttoIndicatorListCreator.MixMttoIndicatorListCreatorBuilder()
                    .withIIntervalList(Collections.singletonList(interval))
                    .withISsPropagator(propagator)
                    .withMetric(metric)
                    .withSsList(ssList)
                    .build()
                    .createMixMttoIndicatorList(), calculatorCache);
            List<Indicators> indicatorsList = new ArrayList<>();
            // Hours rows are added before count rows; both kinds carry the same report and no
            // parameter row.
            add(indicatorsList, json.getMixMttoHorasDataJsonMap(), calculatorCache.getIndicatorsTypeFindByName("MIXMAINTHORAS"), reports);
            add(indicatorsList, json.getMixMttoCantidadDataJsonMap(), calculatorCache.getIndicatorsTypeFindByName("MIXMAINTCANTIDAD"), reports);
            // Both kinds go in one batch, so an exception while building either map stores none of
            // them.
            fcRmesEngineJpaControllerLocal.persistIndicatorBatch3(indicatorsList);
        } catch (Exception ex) {
            throw new ReportRunTimeException(ex);
        }
    }

    /**
     * Appends one row per map entry, valued with the JSON array's text; an empty map adds nothing.
     */
    private static void add(List<Indicators> indicatorsList, Map<Subsystems, JsonArray> data, IndicatorsType type, Reports reports) {
        for (Map.Entry<Subsystems, JsonArray> entry : data.entrySet()) {
            Indicators ind = new Indicators();
            ind.setIdIndicatorType(type);
            ind.setIdSubsystem(entry.getKey());
            ind.setIndicatorValue(entry.getValue().toString());
            ind.setIdIndicatorParameter(null);
            ind.setIdReport(reports);
            indicatorsList.add(ind);
        }
    }
}
