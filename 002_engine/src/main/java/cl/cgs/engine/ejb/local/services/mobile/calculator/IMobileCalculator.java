/*
 * Defines how to compute one value per subsystem. Given a propagator, a metric, a subsystem list
 * and an interval, an implementation returns a map keyed by subsystem.
 */
package cl.cgs.engine.ejb.local.services.mobile.calculator;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.List;
import java.util.Map;

public interface IMobileCalculator {

    public Map<String, Double> calculate(ISsPropagator propagator,
            ISsMetric metric,
            List<Subsystem> ssList,
            IInterval interval);
}
