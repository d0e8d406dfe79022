package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.server.GenericBeanHistoricCalculator;

import java.util.List;

/**
 * Interface para crear lista de indicadores
 *
 */
public interface IGenericBeanIndicatorsCreator {

    /**
     * Metodo para crear una lista de indicadores dado un subsistema en donde se
     * calculan los indicadores
     *
     * @param rootSubsystem
     * @param indicatorEntityList
     * @param genericBeanHistoricCalculator
     * @param calculatorCache
     * @param reports
     * @param pluginIndicatorList
     * @param indicatorsParameters
     * @param intervalList
     */
    public void createIndicatorsList(Subsystem rootSubsystem,
            List<Indicators> indicatorEntityList,
            GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            CalculatorCache calculatorCache,
            Reports reports,
            List<PluginIndicator> pluginIndicatorList,
            IndicatorsParameters indicatorsParameters,
            List<IInterval> intervalList);

    /**
     * Metodo para crear una lista de indicadores dada una lista de subsistemas
     * en donde se calcularán los indicadores
     *
     * @param subsystemList
     * @param indicatorEntityList
     * @param genericBeanHistoricCalculator
     * @param calculatorCache
     * @param reports
     * @param pluginIndicatorList
     * @param indicatorsParameters
     * @param intervalList
     */
    public void createIndicatorsList(List<Subsystem> subsystemList,
            List<Indicators> indicatorEntityList,
            GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            CalculatorCache calculatorCache,
            Reports reports,
            List<PluginIndicator> pluginIndicatorList,
            IndicatorsParameters indicatorsParameters,
            List<IInterval> intervalList);

}
