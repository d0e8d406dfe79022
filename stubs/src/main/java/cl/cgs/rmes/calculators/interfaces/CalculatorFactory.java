// Stand-in for the maker's core library: the period calculators by name, and the named plug-in
// indicators they report. Written from its callers (GenericBean, RAP).
package cl.cgs.rmes.calculators.interfaces;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.Avail;
import cl.cgs.rmes.historicCore.indicator.EffectiveUsage;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCore.indicator.Mtbf;
import cl.cgs.rmes.historicCore.indicator.Mttr;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodManager;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalculatorFactory {

    public static final String AVAILABILITY = "Disponibilidad";
    public static final String USAGE = "Utilización";
    public static final String EFFECTIVE_USAGE = "Utilización Efectiva";
    public static final String MTBF = "MTBF";
    public static final String MTTR = "MTTR";

    /**
     * "Disponibilidad", "Utilizacion" and "Utilización Efectiva" give the availability calculator
     * (availability, utilization, effective utilization, in that order); "MTBF" and "MTTR" the
     * mean-times calculator (MTBF, MTTR).
     */
    public static ICalculatorInterface getCalculator(String name) {
        switch (name) {
            case AVAILABILITY:
            case "Utilizacion":
            case USAGE:
            case EFFECTIVE_USAGE:
                return (propagator, chain, cutter) -> calculate(getIndicators(AVAILABILITY, USAGE, EFFECTIVE_USAGE), propagator, chain, cutter);
            case MTBF:
            case MTTR:
                return (propagator, chain, cutter) -> calculate(getIndicators(MTBF, MTTR), propagator, chain, cutter);
            default:
                throw new IllegalArgumentException("No hay calculadora para el indicador " + name);
        }
    }

    /** The plug-in indicator reported under name, with its indicator's database index. */
    public static PluginIndicator getIndicator(String name) {
        IIndicator indicator;
        switch (name) {
            case AVAILABILITY:
                indicator = Avail.getInstance();
                break;
            case USAGE:
                indicator = Usage.getInstance();
                break;
            case EFFECTIVE_USAGE:
                indicator = (IIndicator) EffectiveUsage.getInstance();
                break;
            case MTBF:
                indicator = Mtbf.getInstance();
                break;
            case MTTR:
                indicator = Mttr.getInstance();
                break;
            default:
                throw new IllegalArgumentException("Indicador desconocido: " + name);
        }
        return new PluginIndicator(name, indicator, indicator.getIndex());
    }

    public static List<PluginIndicator> getIndicators(String... names) {
        List<PluginIndicator> list = new ArrayList<>();
        for (String name : names) {
            list.add(getIndicator(name));
        }
        return list;
    }

    /**
     * Fills the period data of every subsystem of the chain (root first, then getChildrenAll)
     * from the propagator, with the configured metric.
     */
    public static PluginCalculatorPeriodData calculate(List<PluginIndicator> indicators, cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator propagator,
            Chain chain, IIntervalCutter cutter) {
        List<Subsystem> subsystems = new ArrayList<>(Arrays.asList(chain.getRootSubsystem()));
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        ISsMetric metric = MetricFactory.getMetric(Configuration.getInstance());
        PluginCalculatorPeriodData data = new PluginCalculatorPeriodData(indicators, cutter.getIntervalList());
        List<IInterval> intervals = data.getOrdererIntervals();
        for (Subsystem ss : subsystems) {
            PluginCalculatorPeriodManager manager = data.getManager(ss);
            for (int j = 0; j < intervals.size(); j++) {
                metric.calculate(propagator, ss, intervals.get(j));
                for (PluginIndicator pi : indicators) {
                    manager.setValue(pi, j, metric.get(pi.getIndicator()));
                }
            }
            metric.calculate(propagator, ss, cutter.getFullInterval());
            for (PluginIndicator pi : indicators) {
                manager.setAcumValue(pi, metric.get(pi.getIndicator()));
            }
        }
        return data;
    }
}
