package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;

import java.util.Calendar;
import java.util.List;

import javax.ejb.Local;

/**
 * Contiene las funciones y procedimiento para la generación de reportes
 * Históricos y Automáticos
 *
 *
 */
@Local
public interface IAutomatedReportsLocal {

    /**
     * Genera los reportes históricos de una cadena, para el principal y todos
     * los subintervalos, completado los faltantes de acuerdo al
     * initializationDate de la cadena
     *
     * @param chain
     * @param periodType Frecuencia del Reporte 1- Semanal 2- Mensual 3-
     * Trimestral
     * @throws EngineRuntimeException
     */
    void historicalReports(Chain chain, int plantId, String initializationDate, String  endDate,  int periodType) throws EngineRuntimeException;
        
    /**
     * 
     * @param chain
     * @param periodType Frecuencia del Reporte 1- Semanal 2- Mensual 3-
     * Trimestral
     * @param automaticCalculation
     * @throws EngineRuntimeException 
     */
    public void automaticReports(Chain chain, int plantId, int periodType, boolean automaticCalculation) throws EngineRuntimeException;
    
    /**
     * 
     * Genera los reportes históricos de una cadena, para el principal y todos
     * los subintervalos, completado los faltantes de acuerdo al initializationDate de la cadena
     * y para los siguientes cálculos realizados:
     *      Reporte operacionales por cluster
     *      Reporte de rendimiento por cluster.
     * 
     * 
     * @param chain
     * @param periodType Frecuencia del Reporte 1- Semanal 2- Mensual 3-   Trimestral
     * @param clusterList
     * @param kpiClusterMetricTypeToCalculate
     * @param kpiClusterUnitTypeToCalculate
     * @throws EngineRuntimeException 
     */
    void historicalReportsPlusCluster(Chain chain, int plantId, String initializationDate, String  endDate, int periodType, List<String> clusterList, KpiClusterMetricType kpiClusterMetricTypeToCalculate, KpiClusterUnitType kpiClusterUnitTypeToCalculate) throws EngineRuntimeException;

    /**
     * 
     * @param chain
     * @param periodType
     * @param date
     * @throws EngineRuntimeException 
     */
    void automaticReportsForce(Chain chain, int plantId, int periodType, Calendar date) throws EngineRuntimeException;
}
