/*
 * Produces one result node per propagated node for a single indicator, each holding that
 * indicator's values across the intervals the metric code produces. The intervals are cut once
 * from the propagation interval, and the same list is handed to TPKpiNodeDataCreatorList for every
 * node.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNodeData;
import cl.cgs.rmes.historicCore.indicator.AIndicator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TPKpiNodeCreatorList {

    @EJB
    private TPKpiNodeDataCreatorList tpKpiNodeDataCreatorList;

    public TPKpiNodeCreatorList() {
    }

    /**
     * Genera una lista de nodos KPI con sus respectivos datos
     * @param scd datos para generar el servicio
     * @param indicator KPI a calcular y considerado en los datos del servicio
     * @return lista de nodos con datos del KPI segun el intervalo inicial
     */
    public List<TPKpiNode> create(ServiceCreatorData scd, AIndicator indicator) {

        List<TPKpiNode> kpinode_list = new ArrayList<>();

        //se generan los intervalos resultado del calculo de KPIs por metrica
        List<IInterval> interval_list = new ODKIntervalCreator().create(scd.getMetrica(), scd.getSpdata().getInterval());

        //se calculan los kpis con los nodos de la propagación
        for (IMesNode node : scd.getSpdata().getNodes()) {

            List<TPKpiNodeData> data_kpis = this.tpKpiNodeDataCreatorList.create(node, scd, indicator, interval_list);

            // The node's nickname goes first and its name second.
            TPKpiNode tp_kpi_node = new TPKpiNode(node.getNickname(), node.getName(), data_kpis);

            kpinode_list.add(tp_kpi_node);
        }

        return kpinode_list;

    }

}
