/*
 * Builds the response entry for one equipment: each interval is passed to
 * ResponseEquipmentDataCreator, and the rows are collected in interval order under the given name.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.creators;

import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseEquipment;
import cl.cgs.engine.ejb.local.services.onlinekpi.transporter.ResponseEquipmentData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.metricRf.IMetric;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ResponseEquipmentCreator {

    /**
     * The same metric objects and processor are passed for every interval, so each row is computed
     * and read before the next call reuses them. An empty intervalList yields an entry with an
     * empty data list.
     */
    public ResponseEquipment create(
            Chain chain,
            Map<String, String> mapSSImpact,
            String ubicacionTecnica,
            IMesNode node,
            IMetric metric,
            RmesPropagationChunkProcessorDefault processor,
            List<IInterval> intervalList,
            IMetric metricYTD,
            Date fromYTD) {
        ResponseEquipmentDataCreator redc = new ResponseEquipmentDataCreator();
        List<ResponseEquipmentData> data = new ArrayList<ResponseEquipmentData>();
        for (IInterval interval : intervalList) {
            ResponseEquipmentData red = redc.create(chain, mapSSImpact, node, metric, processor, interval, metricYTD, fromYTD);
            data.add(red);
        }
        ResponseEquipment re = new ResponseEquipment();
        // ubicacionTecnica may be null when the caller's dictionary has no entry for the node; it
        // is set as given.
        re.setEquipmentName(ubicacionTecnica);
        re.setData(data);
        return re;
    }

}
