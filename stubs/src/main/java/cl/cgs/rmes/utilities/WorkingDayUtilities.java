// Stand-in for the core library's WorkingDayUtilities: not written yet (generated skeleton)
package cl.cgs.rmes.utilities;

public class WorkingDayUtilities {
    public static java.util.Date adjustStartDate(java.util.Date arg0, cl.cgs.rmes.properties.values.WorkdayTime arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
