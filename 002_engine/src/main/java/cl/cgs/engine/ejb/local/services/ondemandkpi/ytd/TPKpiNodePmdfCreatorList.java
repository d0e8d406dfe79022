/*
 * Builds one PMDF node entry per node in the propagation data, in getNodes() order. For each node
 * it asks TPKpiNodePmdfDataCreatorList for a single failure-mode summary over the request
 * interval. It wraps that summary, as a one-element list, with the node's nickname and name.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiNodePmdfDataYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiNodePmdfYtd;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Clase creadora de las listas de nodos con la información de MDF para el servicio YTD
 */
@Stateless
public class TPKpiNodePmdfCreatorList {

    @EJB
    private TPKpiNodePmdfDataCreatorList tpKpiNodePmdfDataCreatorList;

    public List<TPKpiNodePmdfYtd> create(ServiceCreatorDataYtd scd) {
        List<TPKpiNodePmdfYtd> nodes = new ArrayList<>();
        // The interval is read once and shared by all nodes, so every entry covers the same
        // period.
        IInterval interval = scd.getSpdata().getInterval();
        for (IMesNode mesNode : scd.getSpdata().getNodes()) {
            TPKpiNodePmdfDataYtd data = tpKpiNodePmdfDataCreatorList.create(mesNode, scd, interval);
            ArrayList<TPKpiNodePmdfDataYtd> dataList = new ArrayList<>();
            dataList.add(data);
            TPKpiNodePmdfYtd node = new TPKpiNodePmdfYtd(mesNode.getNickname(), mesNode.getName(), dataList);
            nodes.add(node);
        }
        return nodes;
    }
}
