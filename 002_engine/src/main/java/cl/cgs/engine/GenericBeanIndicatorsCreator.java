/*
 * Builds indicator entities for every subsystem of a tree. The root is walked in pre-order, and
 * the historic calculator produces a value matrix for each visited node. For every plugin
 * indicator whose type is cached, one Indicators entity is appended to the caller's list. Each
 * entity carries the node's cached Subsystems record, the shared report and parameters, and a
 * comma-separated string holding that indicator's value for each interval.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.server.GenericBeanHistoricCalculator;

import java.util.List;

import javax.ejb.Stateless;

@Stateless(name = "GenericBeanIndicatorsCreator")
public class GenericBeanIndicatorsCreator implements IGenericBeanIndicatorsCreator {

    @Override
    public void createIndicatorsList(final Subsystem rootSubsystem,
            final List<Indicators> indicatorEntityList,
            final GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            final CalculatorCache calculatorCache,
            final Reports reports,
            final List<PluginIndicator> pluginIndicatorList,
            final IndicatorsParameters indicatorsParameters,
            final List<IInterval> intervalList) {

        // Pre-order traversal appends a parent's entities before those of its descendants; the
        // anonymous visitor captures the final parameters and writes straight into
        // indicatorEntityList.
        rootSubsystem.preOrden(new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem node) {
                // The matrix is read as data[interval][indicator], so it needs at least
                // intervalList.size() rows and pluginIndicatorList.size() columns, or the inner
                // loop throws ArrayIndexOutOfBoundsException.
                double[][] data = genericBeanHistoricCalculator.calculate(node);
                Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());
                for (int i = 0; i < pluginIndicatorList.size(); i++) {
                    PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
                    // An indicator whose index has no cached type adds no entity, so the list can
                    // get fewer entities than there are plugin indicators.
                    IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());
                    if (it != null) {
                        Indicators ind = new Indicators();
                        ind.setIdIndicatorType(it);
                        ind.setIdSubsystem(subs);
                        ind.setIdIndicatorParameter(indicatorsParameters);
                        ind.setIdReport(reports);
                        StringBuilder indicators = new StringBuilder();
                        // Column i is read row by row, giving one value per interval in list
                        // order.
                        for (int j = 0; j < intervalList.size(); j++) {
                            double value = data[j][i];
                            indicators.append(value); //Acumulo al string
                            indicators.append(",");
                        }
                        // Every value is followed by a comma, so the last comma is dropped: values
                        // 1.5 and 2.0 give "1.5,2.0," and then "1.5,2.0". With no intervals the
                        // string stays empty.
                        int length = indicators.length();
                        if (length > 0) {
                            indicators.replace(length - 1, length, ""); //Remplazo la ultima coma,
                        }
                        ind.setIndicatorValue(indicators.toString());
                        indicatorEntityList.add(ind);
                    }

                }

            }

        });
    }

    @Override
    public void createIndicatorsList(List<Subsystem> rootSubsystem,
            List<Indicators> indicatorEntityList,
            GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            CalculatorCache calculatorCache,
            Reports reports,
            List<PluginIndicator> pluginIndicatorList,
            IndicatorsParameters indicatorsParameters,
            List<IInterval> intervalList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
