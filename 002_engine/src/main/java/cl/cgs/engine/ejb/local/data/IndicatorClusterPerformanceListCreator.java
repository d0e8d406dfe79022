/*
 * Turns a map of per-cluster performance indicator values into unsaved IndicatorPerformanceCluster
 * entities, one for each entry. Each entity gets the entry's key as its list-of-subsystems code
 * and the entry's value as text. All of them share the given indicator type, metric and
 * performance cluster report. The result can be handed to
 * IndicatorPerformanceClusterDataManager.persist to be written.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorPerformanceCluster;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportPerformanceCluster;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Crea una lista de IndicatorClusterPerformance
 *
 *
 */
public class IndicatorClusterPerformanceListCreator {
    
    private static final ILogger LOG = new LoggerWrapper(IndicatorClusterPerformanceListCreator.class);
            
    /**
     * Crea una lista de IndicatorClusterPerformance a partir de los
     * indicadores de rendimiento por cluster.
     * 
     * @param clusterPerformanceIndicatorMap
     * @param indicatorsType
     * @param metricas
     * @param reportPerformanceCluster 
     * @return  
     */
    public static List<IndicatorPerformanceCluster> createList(Map<String, Double> clusterPerformanceIndicatorMap, IndicatorsType indicatorsType, Metricas metricas, ReportPerformanceCluster reportPerformanceCluster) {

        // An empty map returns an empty list, and a null map fails with NullPointerException on
        // entrySet.
        List<IndicatorPerformanceCluster> list = new ArrayList<>();

        // Indicadores de rendimiento por cluster
        Set<Map.Entry<String, Double>> entrySet = clusterPerformanceIndicatorMap.entrySet();
        // The output order is whatever order the map iterates in.
        for (Map.Entry<String, Double> entry : entrySet) {
            String listOfSubsystemCode = entry.getKey();
            Double value = entry.getValue();

            IndicatorPerformanceCluster indPerformanceCluster = new IndicatorPerformanceCluster();
            // The indicator value is kept as a string: a value of 12.5 becomes "12.5", and a null
            // value becomes "null".
            indPerformanceCluster.setIndicatorValue(String.valueOf(value));
            indPerformanceCluster.setIndicatorsTypeIdIndicatorType(indicatorsType);
            indPerformanceCluster.setListOfSubsystemsCode(listOfSubsystemCode);
            indPerformanceCluster.setMetricasIdMetrica(metricas);
            // Every entity refers to the same reportPerformanceCluster object, so all rows attach
            // to one report.
            indPerformanceCluster.setReportPerformanceClusterId(reportPerformanceCluster);            
            list.add(indPerformanceCluster);
        }
        return list;
    }
}
