/*
 * Turns a map of cluster code to serialized indicator value into unsaved
 * IndicatorPerformanceCluster entities, one per entry, all sharing the given report, indicator
 * type and metric.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.indicatorcreator;

import cl.cgs.engine.ejb.local.services.mobile.performance.data.IndicatorPerformanceListCreator;
import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndicatorPerformanceClusterListCreator {

    private static final ILogger LOG = new LoggerWrapper(IndicatorPerformanceListCreator.class);

    /**
     * The result follows the map's key iteration order. Each key becomes the list-of-subsystems
     * code, and its value string is passed to setIndicatorValue unchanged, so whatever the map
     * holds, including null, is what the entity receives.
     */
    public static List<IndicatorPerformanceCluster> createList(Map<String, String> mixMttoData, ReportPerformanceCluster report, IndicatorsType indicatorsType, Metricas metrica) {

        List<IndicatorPerformanceCluster> list = new ArrayList<IndicatorPerformanceCluster>();

        for (String key : mixMttoData.keySet()) {

            String value = mixMttoData.get(key);
            
            IndicatorPerformanceCluster ip = new IndicatorPerformanceCluster();
            
            ip.setIndicatorValue(value);
            ip.setIndicatorsTypeIdIndicatorType(indicatorsType);
            ip.setListOfSubsystemsCode(key);
            ip.setMetricasIdMetrica(metrica);            
            ip.setReportPerformanceClusterId(report);
            
            list.add(ip);
        }
        
        return list;

    }

}
