// Stand-in for the maker's core library: fits a two-parameter Weibull distribution to times between
// failures by hazard plotting. Written from its callers.
package cl.cgs.rmes.estimation;

import cl.cgs.rmes.imported.fitter.TbfData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hazard plotting: with the n times in increasing order, the i-th (reverse rank k = n - i + 1) adds
 * 1/k to the cumulative hazard H when it ended in a failure (censored times add nothing). For a
 * Weibull, ln H = beta ln t - beta ln alpha, so a least-squares line through the points (ln t, ln H)
 * of the failures gives beta (the slope, shape) and alpha (the scale, in the unit of the times).
 * Fewer than two failures at distinct positive times, or a line that does not rise, give alpha =
 * beta = 0 (no fit).
 */
public class RmesTbfEstimatorWeibullHazardPlotting {

    private double alpha;
    private double beta;

    public void fit(List<TbfData> data) {
        alpha = 0d;
        beta = 0d;
        List<TbfData> sorted = new ArrayList<TbfData>(data);
        Collections.sort(sorted);
        List<double[]> points = new ArrayList<double[]>();
        double hazard = 0d;
        for (int i = 0; i < sorted.size(); i++) {
            TbfData item = sorted.get(i);
            if (item.isCensored()) {
                continue;
            }
            hazard += 1d / (sorted.size() - i);
            if (item.getTbf() > 0d) {
                points.add(new double[]{Math.log(item.getTbf()), Math.log(hazard)});
            }
        }
        if (points.size() < 2) {
            return;
        }
        double meanX = 0d;
        double meanY = 0d;
        for (double[] point : points) {
            meanX += point[0] / points.size();
            meanY += point[1] / points.size();
        }
        double sxx = 0d;
        double sxy = 0d;
        for (double[] point : points) {
            sxx += (point[0] - meanX) * (point[0] - meanX);
            sxy += (point[0] - meanX) * (point[1] - meanY);
        }
        if (sxx <= 0d || sxy <= 0d) {
            return;
        }
        beta = sxy / sxx;
        alpha = Math.exp(meanX - meanY / beta);
    }

    /** Scale parameter (0 when there is no fit). */
    public double getAlpha() {
        return alpha;
    }

    /** Shape parameter (0 when there is no fit). */
    public double getBeta() {
        return beta;
    }
}
