/*
 * Calculates one indicator for one node over each interval and pairs the value with that
 * interval's formatted start and end. A single metric object from MetricFactory is reused. For
 * every interval it is first recalculated on the node's propagation data and then asked for the
 * indicator, so each value read belongs to the current interval.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNodeData;
import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class TPKpiNodeDataCreatorList {

    public TPKpiNodeDataCreatorList() {

    }

    /**
     * Crea la lista de dato sobre el nodo del sistemas de ondemand kpi
     *
     * @param node nodo sobre el que se calcula el indicador
     * @param scd datos para la generación del servicio
     * @param indicator indicador a calcular
     * @param interval_list intervalos en los que se calcula el indicador
     * @return lista de datos del indicador por intervalo
     */
    public List<TPKpiNodeData> create(IMesNode node, ServiceCreatorData scd, AIndicator indicator, List<IInterval> interval_list) {

        // Dates are written as day-month-year followed by 24-hour time with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        List<TPKpiNodeData> data_kpis = new ArrayList<>();

        ISsMetric metric = MetricFactory.getMetric(scd.getConf());

        //juntar metricas y el indicador
        RmesPropagationData pdata = scd.getSpdata().getProcessor().getMap().get(node);

        for (IInterval in_kpi : interval_list) {

            // Must run before metric.get below, since get reads whatever the last calculate left
            // in the shared metric.
            metric.calculate(pdata, in_kpi);
            TPKpiNodeData tp_kpi_node_data = new TPKpiNodeData(sdf.format(in_kpi.getFromAsDate()), sdf.format(in_kpi.getToAsDate()), metric.get(indicator));
            data_kpis.add(tp_kpi_node_data);
        }

        return data_kpis;
    }
}
