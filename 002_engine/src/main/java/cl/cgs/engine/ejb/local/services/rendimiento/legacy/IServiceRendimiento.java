package cl.cgs.engine.ejb.local.services.rendimiento.legacy;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;

/**
 * Base interface for the Rendimiento service implementations.
 * 
 */
public interface IServiceRendimiento {

    /**
     * Create the report
     * @param data the data
     */
    public void create(AutomatedReportsBeanServiceData data);

    /**
     * Calculate the Rendimiento for the given data and return a JsonArray with the result
     * @param ss the Subsystem whose Rendimiento will be calculated
     * @param ssUsage the Subsystem to calculate TMP
     * @param prodMap The production for the usage time
     * @param intervalList the interval list to calculate Rendimiento
     * @param humedadRendimiento the humidity of the solid to make the correction on rendimiento
     * @param metric the metric
     * @param propagator the propagator
     * @return the JsonArray object with the data of the metric
     */
    public JsonArray calculateRendimiento(Subsystem ss, Subsystem ssUsage, Map<Date, Double> prodMap,
            List<IInterval> intervalList, double humedadRendimiento,
            ISsMetric metric, ISsPropagator propagator);

}
