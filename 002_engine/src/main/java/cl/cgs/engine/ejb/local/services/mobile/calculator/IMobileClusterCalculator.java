/*
 * Defines calculators that turn prepared cluster report data and a full interval into one value
 * per cluster code, for the indicator chosen by index.
 */
package cl.cgs.engine.ejb.local.services.mobile.calculator;

import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Map;

/**
 * Interfaz para la implementacion de objetos calculadores
 */
public interface IMobileClusterCalculator {

    public Map<String, Double> calculate(
            ClusterReportData clusterData,
            IInterval fullInterval,
            ClusterConfigurator clusterConfigurator,
            int indicatorIndex);
}
