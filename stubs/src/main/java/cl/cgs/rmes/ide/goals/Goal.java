// Stand-in for the maker's core library: a KPI goal that changes over time. Written from its callers.
package cl.cgs.rmes.ide.goals;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/** A named goal: each value holds from its date until the next value's date. */
public class Goal {

    private final String name;
    private final NavigableMap<Date, Double> values = new TreeMap<Date, Double>();

    public Goal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void putValue(Date from, double value) {
        values.put(from, value);
    }

    /** The value in force when the interval starts, or 0 before the first value. */
    public double getGoalValue(IInterval interval) {
        Map.Entry<Date, Double> entry = values.floorEntry(interval.getFromAsDate());
        return entry == null ? 0D : entry.getValue();
    }

    @Override
    public String toString() {
        return name;
    }
}
