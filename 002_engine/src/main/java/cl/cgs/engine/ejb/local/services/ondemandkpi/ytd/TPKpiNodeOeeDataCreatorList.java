/*
 * Turns one node's effectiveness list into a TPKpiNodeOeeDataYtd. The record holds the interval
 * bounds, formatted as day-month-year plus time strings, and a map from each entry's name to its
 * value.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee.TPKpiNodeOeeDataYtd;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;

/**
 * Clase creadora de la infromación OEE por nodo del serivicio YTD
 */
@Stateless
public class TPKpiNodeOeeDataCreatorList {

    public TPKpiNodeOeeDataYtd create(IMesNode mesNode, ServiceCreatorDataYtd scd, List<EffectivenessDataService> oeeDataList, IInterval interval) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return new TPKpiNodeOeeDataYtd(
                sdf.format(interval.getFromAsDate()),
                sdf.format(interval.getToAsDate()),
                createOeeData(oeeDataList));
    }

    private Map<String, Double> createOeeData(List<EffectivenessDataService> oeeDataList) {
        Map<String, Double> map = new HashMap<>();
        // A later entry with the same name overwrites an earlier one, so each name keeps its last
        // value; an empty list yields an empty map.
        for (EffectivenessDataService eds : oeeDataList) {
            map.put(eds.getName(), eds.getValue());
        }
        return map;
    }

}
