/*
 * Computes MTBF for each subsystem in a list with the shared metric and propagator, keyed by
 * subsystem nickname. An empty list yields an empty map.
 */
package cl.cgs.engine.ejb.local.services.mobile.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MmtbfCalculator implements IMobileCalculator {

    public MmtbfCalculator() {
    }

    @Override
    public Map<String, Double> calculate(ISsPropagator propagator,
            ISsMetric metric,
            List<Subsystem> ssList,
            IInterval interval) {

        Map<String, Double> map = new HashMap<>();

        for (Subsystem node : ssList) {
            // The getter reads the result of this call on the shared metric, so the two calls must
            // stay paired inside the loop.
            metric.calculate(propagator, node, interval);
            double mrbf = metric.getMtbf();
            map.put(node.getNickname(), mrbf);
        }

        return map;
    }
    
    
}
