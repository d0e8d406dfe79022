// Stand-in for the maker's core library: the time of day a plant's working day starts. Written from its callers.
package cl.cgs.rmes.properties.values;

public class WorkdayTime {

    private final int hour;
    private final int min;

    public WorkdayTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }
}
