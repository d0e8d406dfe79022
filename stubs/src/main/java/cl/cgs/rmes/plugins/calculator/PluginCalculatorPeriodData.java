// Stand-in for the maker's core library: the result of a period calculator, one value per
// subsystem x indicator x cut interval and the accumulated value per subsystem x indicator.
// Written from its callers.
package cl.cgs.rmes.plugins.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginCalculatorPeriodData {

    private final List<PluginIndicator> indicators;
    private final List<IInterval> intervals;
    private final Map<Subsystem, PluginCalculatorPeriodManager> subsystemToData = new LinkedHashMap<>();

    public PluginCalculatorPeriodData(List<PluginIndicator> indicators, List<IInterval> intervals) {
        this.indicators = new ArrayList<>(indicators);
        this.intervals = new ArrayList<>(intervals);
    }

    /** The subsystem's value holder, created on first use. */
    public PluginCalculatorPeriodManager getManager(Subsystem ss) {
        return subsystemToData.computeIfAbsent(ss, k -> new PluginCalculatorPeriodManager(intervals.size()));
    }

    public List<PluginIndicator> getOrdererIndicators() {
        return indicators;
    }

    public PluginIndicator[] getOrdererIndicatorsArray() {
        return indicators.toArray(new PluginIndicator[0]);
    }

    public List<IInterval> getOrdererIntervals() {
        return intervals;
    }

    public IInterval[] getOrdererIntervalsArray() {
        return intervals.toArray(new IInterval[0]);
    }

    public Map<Subsystem, PluginCalculatorPeriodManager> getSubsystemToDataMap() {
        return subsystemToData;
    }

    /** 0 when the subsystem or interval was not calculated. */
    public double getValue(Subsystem ss, PluginIndicator indicator, IInterval interval) {
        PluginCalculatorPeriodManager manager = subsystemToData.get(ss);
        int index = indexOf(interval);
        return manager == null || index < 0 ? 0d : manager.getValue(indicator, index);
    }

    public double getAcumValue(Subsystem ss, PluginIndicator indicator) {
        PluginCalculatorPeriodManager manager = subsystemToData.get(ss);
        return manager == null ? 0d : manager.getAcumValue(indicator);
    }

    private int indexOf(IInterval interval) {
        for (int i = 0; i < intervals.size(); i++) {
            IInterval intv = intervals.get(i);
            if (intv == interval || intv.equals(interval)
                    || (intv.getFromAsDate().equals(interval.getFromAsDate()) && intv.getToAsDate().equals(interval.getToAsDate()))) {
                return i;
            }
        }
        return -1;
    }
}
