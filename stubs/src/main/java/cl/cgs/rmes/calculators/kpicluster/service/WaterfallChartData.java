// Stand-in for the core library's WaterfallChartData: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster.service;

public class WaterfallChartData {
    public java.util.List<cl.cgs.rmes.calculators.oee.WaterfallPoint> getPoints() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.historicCore.interfacesRf.IInterval getInterval() {
        throw new UnsupportedOperationException("not written yet");
    }
}
