/*
 * Turns OEE Pareto results into IndicatorPerformance rows and saves them in one batch per call.
 * Both methods look up the indicator type and the subsystem entities through the report's
 * CalculatorCache. They tag every row with the current ReportPerformance and the given metric,
 * then hand the list to IndicatorPerformanceDataManager. persist takes single-interval results and
 * stores only the MC paretoMdf array, while persistPeriods stores each subsystem's whole
 * per-interval array as text.
 */
package cl.cgs.engine.ejb.local.services.oee.pareto;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.data.IndicatorPerformanceDataManager;
import cl.cgs.engine.jpa.IndicatorPerformance;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportPerformance;
import cl.cgs.engine.jpa.Subsystems;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.rmes.common.Subsystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Class PersistenceParetoOEE
 * 
 * Guarda las entradas para la tabla indicator_perfomance relacionadas con
 * el reporte de ParetoOEE.
 */
@Stateless
public class PersistenceParetoOee {

    // Gestor de persistencia de las entradas de indicator_performance.
    @EJB
    private IndicatorPerformanceDataManager indicatorPerformanceDataManager;

    
    /**
     * Permite persistir las entradas correspondientes al cálculo de OEE.
     * @param data
     * @param map
     * @param metrica
     */
    public void persist(AutomatedReportsBeanServiceData data, Map<Subsystem, JSONObject> map, Metricas metrica) {

        // The cache and report record both come from the shared report data, so every row written
        // for the same data points at the same ReportPerformance.
        CalculatorCache calculatorCache = data.getCalculatorCache();

        // 153: indice del indicator_type OEE_PARETO
        IndicatorsType indicatorsTypeByIndex = calculatorCache.getIndicatorsTypeByIndex(153);
        ReportPerformance reportPerformance = data.getReportPerformance();

        // A missing indicator type is fatal: no rows are written and a RuntimeException propagates
        // to the caller.
        if (indicatorsTypeByIndex != null) {
            List<IndicatorPerformance> list = new ArrayList<>();
            
            for (Subsystem key : map.keySet()) {

                Subsystems subsystemByNick = calculatorCache.getSubsystemByNick(key.getNickname());
                // Expects the shape produced by toJsonSystemicPlotsMC, with the plots under the
                // systemicPlots key.
                JSONObject systemicPlots = (JSONObject) map.get(key).get("systemicPlots");
                
                // Subsystems without an MC plot produce no row, so the batch can be shorter than
                // the map, or empty.
                if ( systemicPlots.has("MC") ){ // valida si existe MC para este subsistema
                    JSONObject mc = systemicPlots.getJSONObject("MC");
                    JSONArray paretoMdf = mc.getJSONArray("paretoMdf");

                    IndicatorPerformance ip = new IndicatorPerformance();
                    // Only the paretoMdf array is stored, as its JSON text; from, to and the other
                    // plots are dropped.
                    ip.setIndicatorValue(paretoMdf.toString());

                    ip.setIndicatorsTypeIdIndicatorType(indicatorsTypeByIndex);
                    ip.setMetricasIdMetrica(metrica);
                    ip.setReportPerformanceId(reportPerformance);
                    ip.setSubsystemsIdSubsystem(subsystemByNick);
                    list.add(ip);
                }
            }
            // Saved together once all subsystems are processed; an empty list is passed on as is.
            indicatorPerformanceDataManager.persist(list);
        } else {
            throw new RuntimeException("No existe OEE_PARETO como indicator_type");
        }
    }

    /**
     * Unlike persist, this method writes exactly one row per map key, including subsystems whose
     * entries carry the null text instead of a Pareto array.
     */
    public void persistPeriods( AutomatedReportsBeanServiceData data, Map<Subsystem, JSONArray> map, Metricas metrica ){

        CalculatorCache calculatorCache = data.getCalculatorCache();

        // 153: indice del indicator_type OEE_PARETO
        IndicatorsType indicatorsTypeByIndex = calculatorCache.getIndicatorsTypeByIndex(153);
        ReportPerformance reportPerformance = data.getReportPerformance();

        if (indicatorsTypeByIndex != null) {

            List<IndicatorPerformance> list = new ArrayList<>();
            // iteramos sobre los subsistemas
            
            for (Subsystem key : map.keySet()) {

                IndicatorPerformance ip = new IndicatorPerformance();
                
                Subsystems subsystemByNick = calculatorCache.getSubsystemByNick(key.getNickname());
                
                ip.setReportPerformanceId(reportPerformance);
                ip.setSubsystemsIdSubsystem(subsystemByNick);
                ip.setIndicatorsTypeIdIndicatorType(indicatorsTypeByIndex);
                ip.setMetricasIdMetrica(metrica);
                
                // The whole array is stored: for a two-month report, that is an array of two
                // objects, each with from, to and paretoMdf, in interval order.
                String indicatorValue = map.get(key).toString();
                ip.setIndicatorValue(indicatorValue);
                
                list.add(ip);
            }
            indicatorPerformanceDataManager.persist(list);
        } else {
            throw new RuntimeException("No existe OEE_PARETO como indicator_type");
        }

    }

}
