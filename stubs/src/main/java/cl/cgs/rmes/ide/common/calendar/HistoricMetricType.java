// Stand-in for the core library's HistoricMetricType: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar;

public class HistoricMetricType {
}
