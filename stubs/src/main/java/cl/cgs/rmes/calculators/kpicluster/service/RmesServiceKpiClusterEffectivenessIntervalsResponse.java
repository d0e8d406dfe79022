// Stand-in for the core library's RmesServiceKpiClusterEffectivenessIntervalsResponse: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectivenessIntervalsResponse {
    public java.util.Map<java.lang.String,java.util.List<cl.cgs.rmes.calculators.kpicluster.service.WaterfallChartData>> getMapIntervals() {
        throw new UnsupportedOperationException("not written yet");
    }
}
