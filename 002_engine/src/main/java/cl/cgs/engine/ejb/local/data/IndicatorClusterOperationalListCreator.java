/*
 * Turns a map of per-cluster operational indicator values into unsaved IndicatorOperationalCluster
 * entities, one for each map entry. All of them point at the same indicator type, metric and
 * operational cluster report. This method writes nothing to the database; the list can be passed
 * to IndicatorOperationalClusterDataManager.persist, which writes each entity.
 */
package cl.cgs.engine.ejb.local.data;

import cl.cgs.engine.jpa.IndicatorOperationalCluster;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Metricas;
import cl.cgs.engine.jpa.ReportOperationalCluster;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Crea una lista de IndicatorClusterOperational
 *
 *
 */
public class IndicatorClusterOperationalListCreator {

    private static final ILogger LOG = new LoggerWrapper(IndicatorClusterOperationalListCreator.class);
    
    /**
     * Crea una lista de IndicatorClusterOperational
     * 
     * @param clusterOperationalIndicatorMap
     * @param indicatorsType
     * @param metricas
     * @param reportOperationalCluster
     * @return 
     */
    public static List<IndicatorOperationalCluster> createList(Map<String, Double> clusterOperationalIndicatorMap, IndicatorsType indicatorsType, Metricas metricas, ReportOperationalCluster reportOperationalCluster) {
        
        // An empty map gives an empty list, and a null map throws NullPointerException at
        // entrySet.
        List<IndicatorOperationalCluster> list = new ArrayList<>();
        
        //Indicadores operacionales por cluster
        Set<Map.Entry<String, Double>> entrySet = clusterOperationalIndicatorMap.entrySet();
        // The list follows the map's iteration order, so a HashMap gives no fixed order of
        // entities.
        for(Map.Entry<String, Double> entry: entrySet) {
            // The key is stored unchanged as the list-of-subsystems code identifying the cluster.
            String listOfSubsystemCode = entry.getKey();                    
            Double value = entry.getValue();

            IndicatorOperationalCluster indOperationalCluster = new IndicatorOperationalCluster();
            // String.valueOf on the boxed Double stores, for example, 0.85 as "0.85", and a null
            // value as the text "null".
            indOperationalCluster.setIndicatorValue(String.valueOf(value));
            // The same indicatorsType, metricas and report instances are shared by every entity in
            // the list.
            indOperationalCluster.setIndicatorsTypeIdIndicatorType(indicatorsType);
            indOperationalCluster.setListOfSubsystemsCode(listOfSubsystemCode);
            indOperationalCluster.setMetricasIdMetrica(metricas);
            indOperationalCluster.setReportOperationalClusterId(reportOperationalCluster);
            list.add(indOperationalCluster);
        }        
        return list;
    }
}
