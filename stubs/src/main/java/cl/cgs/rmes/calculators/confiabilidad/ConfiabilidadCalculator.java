// Stand-in for the maker's core library: the reliability curve of each subsystem of a plant. The
// corrective (MC) stops recorded on the subsystem and its descendants give, in time order, the
// hours between failures; a two-parameter Weibull fitted to them (hazard plotting) gives
// R(t) = exp(-(t / alpha)^beta), sampled at 21 whole hours from 0 to about 2 alpha. A subsystem with
// no fit (fewer than two distinct times between failures) has no points. Written from its callers.
package cl.cgs.rmes.calculators.confiabilidad;

import cl.cgs.rmes.calculators.reliability.HRTuple;
import cl.cgs.rmes.calculators.reliability.HRTupleTbfProcessor;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.estimation.RmesTbfEstimatorWeibullHazardPlotting;
import cl.cgs.rmes.imported.Tuple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfiabilidadCalculator {

    private static final int POINTS = 20;

    /** Hour to reliability, per subsystem (root first). */
    public static Map<Subsystem, Map<Integer, Double>> calculate(Chain chain) {
        Map<Subsystem, Map<Integer, Double>> result = new LinkedHashMap<>();
        for (Map.Entry<Subsystem, double[]> e : fits(chain).entrySet()) {
            Map<Integer, Double> points = new LinkedHashMap<>();
            double[] fit = e.getValue();
            if (fit[0] > 0) {
                int step = Math.max(1, (int) Math.round(2 * fit[0] / POINTS));
                for (int k = 0; k <= POINTS; k++) {
                    points.put(k * step, reliability(fit, k * step));
                }
            }
            result.put(e.getKey(), points);
        }
        return result;
    }

    /** [{"nick", "name", "alpha", "beta", "points": [{"hour", "reliability"}]}] */
    public static String calculateJsonPoints(Chain chain) {
        Map<Subsystem, double[]> fits = fits(chain);
        JSONArray array = new JSONArray();
        for (Map.Entry<Subsystem, Map<Integer, Double>> e : calculate(chain).entrySet()) {
            JSONObject json = subsystemJson(e.getKey(), fits.get(e.getKey()));
            JSONArray points = new JSONArray();
            for (Map.Entry<Integer, Double> p : e.getValue().entrySet()) {
                points.put(new JSONObject().put("hour", p.getKey()).put("reliability", p.getValue()));
            }
            json.put("points", points);
            array.put(json);
        }
        return array.toString();
    }

    /**
     * [{"nick", "name", "alpha", "beta", "area"}]: the area under R(t) on [x0, x1] by the trapezoid
     * rule with n steps (0 for a subsystem without a fit).
     */
    public static String calculateArea(Chain chain, Double x0, Double x1, int n) {
        JSONArray array = new JSONArray();
        for (Map.Entry<Subsystem, double[]> e : fits(chain).entrySet()) {
            double[] fit = e.getValue();
            double area = 0d;
            if (fit[0] > 0 && n > 0) {
                double h = (x1 - x0) / n;
                for (int i = 0; i < n; i++) {
                    area += h * (reliability(fit, x0 + i * h) + reliability(fit, x0 + (i + 1) * h)) / 2;
                }
            }
            array.put(subsystemJson(e.getKey(), fit).put("area", area));
        }
        return array.toString();
    }

    private static double reliability(double[] fit, double hours) {
        return Math.exp(-Math.pow(hours / fit[0], fit[1]));
    }

    private static JSONObject subsystemJson(Subsystem ss, double[] fit) {
        return new JSONObject().put("nick", ss.getNickname()).put("name", ss.getName()).put("alpha", fit[0]).put("beta", fit[1]);
    }

    /** {alpha, beta} of each subsystem, {0, 0} without a fit. */
    private static Map<Subsystem, double[]> fits(Chain chain) {
        List<Subsystem> subsystems = new ArrayList<>();
        subsystems.add(chain.getRootSubsystem());
        subsystems.addAll(chain.getRootSubsystem().getChildrenAll());
        Map<Subsystem, double[]> fits = new LinkedHashMap<>();
        RmesTbfEstimatorWeibullHazardPlotting estimator = new RmesTbfEstimatorWeibullHazardPlotting();
        for (Subsystem ss : subsystems) {
            List<HRTuple> failures = new ArrayList<>();
            List<Subsystem> nodes = new ArrayList<>(ss.getChildrenAll());
            nodes.add(ss);
            for (Subsystem node : nodes) {
                if (node.getTuples() != null) {
                    for (Tuple tuple : node.getTuples()) {
                        if (tuple.getTupleType() != null && tuple.getTupleType().isMc()) {
                            failures.add(new HRTuple(tuple.getFromAsDate(), tuple.getToAsDate()));
                        }
                    }
                }
            }
            estimator.fit(HRTupleTbfProcessor.getTbfList(failures, null));
            fits.put(ss, new double[]{estimator.getAlpha(), estimator.getBeta()});
        }
        return fits;
    }
}
