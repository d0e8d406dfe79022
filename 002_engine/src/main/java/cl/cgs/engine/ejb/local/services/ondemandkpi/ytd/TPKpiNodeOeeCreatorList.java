/*
 * Builds one OEE node entry per subsystem in the propagation data. It runs the effectiveness
 * report once for the whole chain over the request interval. It then looks up each node's
 * effectiveness list in that report and hands it to TPKpiNodeOeeDataCreatorList, which turns it
 * into a single dated name-to-value record. Each resulting node carries the node's nickname and
 * name and a one-element data list.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee.TPKpiNodeOeeDataYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee.TPKpiNodeOeeYtd;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Clase creadora de la lista de información de OEE para el serivicio YTD
 */
@Stateless
public class TPKpiNodeOeeCreatorList {

    @EJB
    private TPKpiNodeOeeDataCreatorList tpKpiNodeOeeDataCreatorList;

    public List<TPKpiNodeOeeYtd> create(ServiceCreatorDataYtd scd) {
        List<TPKpiNodeOeeYtd> nodes = new ArrayList<>();
        Chain chain = scd.getChain();
        Configuration conf = scd.getConf();
        IInterval interval = scd.getSpdata().getInterval();
        RmesPropagationChunkProcessorDefault processor = scd.getSpdata().getProcessor();
        // Computed once before the loop rather than per node, so the report cost does not grow
        // with the number of nodes; the resulting map is keyed by Subsystem.
        Map<Subsystem, List<EffectivenessDataService>> oeeReport = EffectivenessReportGenerator.getOeeReport(chain, interval,
                processor, conf);
        for (IMesNode mesNode : scd.getSpdata().getNodes()) {
            // Each IMesNode is cast to Subsystem because that is the report's key type; a node
            // that has no entry in the report gives a null list here.
            List<EffectivenessDataService> oeeData = oeeReport.get((Subsystem) mesNode);
            TPKpiNodeOeeDataYtd data = tpKpiNodeOeeDataCreatorList.create(mesNode, scd, oeeData, interval);
            ArrayList<TPKpiNodeOeeDataYtd> dataList = new ArrayList<>();
            dataList.add(data);
            TPKpiNodeOeeYtd node = new TPKpiNodeOeeYtd(mesNode.getNickname(), mesNode.getName(), dataList);
            nodes.add(node);
        }
        return nodes;
    }
}
