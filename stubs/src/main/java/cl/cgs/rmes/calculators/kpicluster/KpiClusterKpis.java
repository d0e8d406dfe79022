// Stand-in for the core library's KpiClusterKpis: not written yet (generated skeleton)
package cl.cgs.rmes.calculators.kpicluster;

public class KpiClusterKpis {
    public java.util.List<cl.cgs.rmes.historicCore.indicator.IIndicator> getAllKpis() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getAvailIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getUsageIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getCategoryMtbIndex(cl.cgs.rmes.historicCore.metricRf.MeanTimesCategory arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getCategoryMttIndex(cl.cgs.rmes.historicCore.metricRf.MeanTimesCategory arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getTiempoOperativoIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getFtCountMcIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getFtTimeMcIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getAvailMecaIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getUtilizacionOperativaIndex() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getDefaultKpis() {
        throw new UnsupportedOperationException("not written yet");
    }
    public KpiClusterKpis(cl.cgs.rmes.properties.Configuration arg0) {
    }
}
