// Stand-in for the core library's WorkdayTime: not written yet (generated skeleton)
package cl.cgs.rmes.properties.values;

public class WorkdayTime {
    public int getHour() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getMin() {
        throw new UnsupportedOperationException("not written yet");
    }
}
