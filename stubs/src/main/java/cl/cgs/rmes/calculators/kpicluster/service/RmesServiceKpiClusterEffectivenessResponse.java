// Stand-in for the core library's RmesServiceKpiClusterEffectivenessResponse: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class RmesServiceKpiClusterEffectivenessResponse {
    public java.util.Map<java.lang.String,cl.cgs.rmes.calculators.kpicluster.service.WaterfallChartData> getMap() {
        throw new UnsupportedOperationException("not written yet");
    }
}
