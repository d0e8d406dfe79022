// Stand-in for the core library's IntervalCutterCustomCalendar: not written yet (generated skeleton)
package cl.cgs.rmes.historicCoreImpl.metric.intervalcut;

public class IntervalCutterCustomCalendar {
    public IntervalCutterCustomCalendar(cl.cgs.rmes.historicCore.interfacesRf.IInterval arg0, cl.cgs.rmes.historicCoreImpl.metric.TimeMetric arg1, int arg2, java.util.Calendar arg3) {
    }
}
