/*
 * Contract for building per-cluster indicator reports. One call computes the cluster performance
 * and operational indicators for a chain over an interval and its subintervals, using the given
 * configuration, calculator cache and propagators. A second call lists the cluster codes used for
 * a plant's automatic reports. Propagation and calculation failures surface as
 * PropagationException and CalculateException.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

public interface IClusterReport {

    /**
     * Genera indicadores de reporte de rendimiento y operacionales por cluster
     *
     * @param conf
     * @param calcCache
     * @param chain
     * @param ssp
     * @param hrp
     * @param interval
     * @param subinterval
     * @param listOfSubsystemCodeList
     * @param keyMetricType
     * @param keyUnitType
     * @param metrica
     * @param clusterReport
     * @param isPool
     * @throws PropagationException
     * @throws CalculateException
     */
    void createClusterReportIndicators(Configuration conf,
            CalculatorCache calcCache,
            Chain chain,
            ISsPropagator ssp,
            HRPropagator hrp,
            IInterval interval,
            List<IInterval> subinterval,
            List<String> listOfSubsystemCodeList,
            KpiClusterMetricType keyMetricType,
            KpiClusterUnitType keyUnitType,
            Metrica metrica,
            ClusterReport clusterReport,
            boolean isPool)
            throws PropagationException, CalculateException;
    
    /**
     * 
     * @param plant
     * @return 
     */
    List<String> getAutomaticClusterList(Plantas plant);
}
