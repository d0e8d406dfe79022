// Stand-in for the maker's core library: the engine's historic calculator, the values of a list
// of plug-in indicators for one subsystem on each interval of a list. Written from its callers.
package cl.cgs.rmes.server;

import cl.cgs.rmes.calculators.interfaces.CalculatorFactory;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

public class GenericBeanHistoricCalculator {

    private final ISsPropagator propagator;
    private final List<PluginIndicator> indicators;
    private final List<IInterval> intervals;
    private final ISsMetric metric;

    public GenericBeanHistoricCalculator(ISsPropagator propagator, List<PluginIndicator> indicators, List<IInterval> intervals, Configuration configuration) {
        this.propagator = propagator;
        this.indicators = indicators;
        this.intervals = intervals;
        this.metric = MetricFactory.getMetric(configuration);
    }

    /** The plug-in indicators with these names (see CalculatorFactory). */
    public static List<PluginIndicator> getList(String[] names) {
        return CalculatorFactory.getIndicators(names);
    }

    /** data[j][i]: the value of indicator i on interval j. */
    public double[][] calculate(Subsystem ss) {
        double[][] data = new double[intervals.size()][indicators.size()];
        for (int j = 0; j < intervals.size(); j++) {
            metric.calculate(propagator, ss, intervals.get(j));
            for (int i = 0; i < indicators.size(); i++) {
                data[j][i] = metric.get(indicators.get(i).getIndicator());
            }
        }
        return data;
    }
}
