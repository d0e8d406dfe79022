// Stand-in for the core library's RmesTbfEstimatorWeibullHazardPlotting: not written yet (generated skeleton)
package cl.cgs.rmes.estimation;

public class RmesTbfEstimatorWeibullHazardPlotting {
    public void fit(java.util.List<cl.cgs.rmes.imported.fitter.TbfData> arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getAlpha() {
        throw new UnsupportedOperationException("not written yet");
    }
    public double getBeta() {
        throw new UnsupportedOperationException("not written yet");
    }
    public RmesTbfEstimatorWeibullHazardPlotting() {
    }
}
