/*
 * Summarises one node's failures by failure mode for the YTD PMDF entry. It takes the node's
 * RmesPropagationData from the shared processor map and walks every unit of every failure
 * composite. Only composites whose type reports isMc are kept, and weighted hours and a count are
 * added up per failure mode in a TreeMap, so the keys come out sorted. The interval is used only
 * to format the date strings; the failures are whatever the processor already holds for the node.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiNodePmdfDataDetailYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiNodePmdfDataYtd;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.historicCore.interfacesRf.IFailure;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.Stateless;

/**
 * Clase creadora de las listas de datos de MDF para el servicio YTD
 */
@Stateless
public class TPKpiNodePmdfDataCreatorList {

    private static final LoggerWrapper LOG = new LoggerWrapper(TPKpiNodePmdfDataCreatorList.class);
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public TPKpiNodePmdfDataYtd create(IMesNode mesNode, ServiceCreatorDataYtd scd,
            IInterval interval) {
        LOG.debug("TPKpiNodePmdfDataYtd -> Trabajando con intervalo:" + interval);
        Map<String, TPKpiNodePmdfDataDetailYtd> data = getParetoData(mesNode, scd);
        return new TPKpiNodePmdfDataYtd(
                sdf.format(interval.getFromAsDate()),
                sdf.format(interval.getToAsDate()),
                data);
    }

    private Map<String, TPKpiNodePmdfDataDetailYtd> getParetoData(IMesNode node, ServiceCreatorDataYtd scd) {
        RmesPropagationChunkProcessorDefault processor = scd.getSpdata().getProcessor();
        List<RmesFailureComposite> failures = processor.getMap().get(node).getFailures();
        Map<String, TPKpiNodePmdfDataDetailYtd> map = new TreeMap<>();
        // A null or empty failure list yields an empty map rather than null, so the data entry
        // always carries a map.
        if (failures == null || failures.isEmpty()) {
            return map;
        }
        return getMdf(failures, map);
    }

    private Map<String, TPKpiNodePmdfDataDetailYtd> getMdf(List<RmesFailureComposite> failures, Map<String, TPKpiNodePmdfDataDetailYtd> treeSet) {
        for (RmesFailureComposite failureEvent : failures) {
            List<RmesFailureUnit> units = failureEvent.getUnits();
            // Each unit of a composite is counted separately, so a composite with two units of the
            // same mode adds its weighted hours, and a count of one, twice.
            for (RmesFailureUnit unit : units) {
                addMdf(treeSet, unit, failureEvent);
            }
        }
        return treeSet;
    }

    private void addMdf(Map<String, TPKpiNodePmdfDataDetailYtd> treeSet, IFailure failure, RmesFailureComposite failureEvent) {
        String failureMode = failure.getFailureMode();
        // Weighted hours are the duration times the impact: for example, 2.5 hours at impact 0.4
        // gives 1.0. Each counted unit adds one to the count.
        double mdfTime = failureEvent.getDurInHours() * failureEvent.getImpact();
        double mdfCantidad = 1;

        // The type check is on the composite, not the unit, so every unit of a composite that is
        // not isMc is skipped.
        if (failureEvent.getType().isMc()) {
            LOG.debug(">>>>>>>>> Ingresando modo de falla " + failureMode + " de tipo " + failureEvent.getType());
        } else {
            LOG.debug("------- Saltando modo de falla " + failureMode + " de tipo " + failureEvent.getType());
            return;
        }
        // Existing totals are added into the new values and written back into the same object: for
        // example, H 3.0 and Q 2, plus 1.0 and 1, become 4.0 and 3.
        if (treeSet.containsKey(failureMode)) {
            TPKpiNodePmdfDataDetailYtd mdf = treeSet.get(failureMode);
            mdfTime += mdf.getH();
            mdfCantidad += mdf.getQ();
            mdf.setH(mdfTime);
            mdf.setQ(mdfCantidad);
            treeSet.put(failureMode, mdf);
        } else {

            TPKpiNodePmdfDataDetailYtd mdf = new TPKpiNodePmdfDataDetailYtd(mdfTime, mdfCantidad);
            treeSet.put(failureMode, mdf);
        }
    }
}
