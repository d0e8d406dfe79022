// Stand-in for the maker's core library: availability, utilization and effective utilization of
// every subsystem of a plant per period and over the whole interval (RAP). Written from its callers.
package cl.cgs.rmes.calculators;

import cl.cgs.rmes.calculators.interfaces.CalculatorFactory;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodManager;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;

public class RmesCalculatorAuue {

    public RmesCalculatorAuue() {
    }

    /**
     * Propagates the tree under root over fullInterval, then gives each subsystem's
     * "Disponibilidad", "Utilización" and "Utilización Efectiva" (in that order) per interval,
     * and over fullInterval as the accumulated value.
     */
    public PluginCalculatorPeriodData calculate(Subsystem root, IInterval fullInterval, List<IInterval> intervals) throws RmesPropagationException {
        Configuration configuration = Configuration.getInstance();
        RmesPropagationChunkProcessorDefault processor = new RmesPropagationChunkProcessorDefault();
        new RmesPropagation(configuration).propagate(root, fullInterval, new RmesPropagationChunkProcessor[]{processor});
        ISsMetric metric = MetricFactory.getMetric(configuration);
        List<PluginIndicator> indicators = CalculatorFactory.getIndicators(
                CalculatorFactory.AVAILABILITY, CalculatorFactory.USAGE, CalculatorFactory.EFFECTIVE_USAGE);
        PluginCalculatorPeriodData data = new PluginCalculatorPeriodData(indicators, intervals);
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(root);
        subsystems.addAll(root.getChildrenAll());
        for (Subsystem ss : subsystems) {
            RmesPropagationData pdata = processor.getMap().get(ss);
            if (pdata == null) {
                continue;
            }
            PluginCalculatorPeriodManager manager = data.getManager(ss);
            for (int j = 0; j < intervals.size(); j++) {
                metric.calculate(pdata, intervals.get(j));
                for (PluginIndicator pi : indicators) {
                    manager.setValue(pi, j, metric.get(pi.getIndicator()));
                }
            }
            metric.calculate(pdata, fullInterval);
            for (PluginIndicator pi : indicators) {
                manager.setAcumValue(pi, metric.get(pi.getIndicator()));
            }
        }
        return data;
    }
}
