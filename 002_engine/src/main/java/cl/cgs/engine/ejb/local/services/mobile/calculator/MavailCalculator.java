/*
 * Computes availability for each subsystem in a list by running the shared metric over the
 * interval, and keys the results by nickname.
 */
package cl.cgs.engine.ejb.local.services.mobile.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MavailCalculator implements IMobileCalculator {

    public MavailCalculator() {
    }

    @Override
    public Map<String, Double> calculate(ISsPropagator propagator,
            ISsMetric metric,
            List<Subsystem> ssList,
            IInterval interval) {

        Map<String, Double> map = new HashMap<>();

        for (Subsystem node : ssList) {
            // The metric object is reused for every node, so availability must be read right after
            // each calculate call. A repeated nickname keeps the last value.
            metric.calculate(propagator, node, interval);
            double availability = metric.getAvailability();
            map.put(node.getNickname(), availability);
        }

        return map;
    }
}
