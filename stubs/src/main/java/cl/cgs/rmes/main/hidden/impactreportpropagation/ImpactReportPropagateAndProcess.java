// Stand-in for the maker's core library: the systemic impact report, the hours a subsystem loses
// charged to each node of its subtree by tuple type and by failure mode. Written from its callers.
package cl.cgs.rmes.main.hidden.impactreportpropagation;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesFailureComposite;
import cl.cgs.rmes.historicCore.propagation.RmesFailureUnit;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.IntervalUtilities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImpactReportPropagateAndProcess {

    private final Map<IMesNode, ImpactReportData> processorTypesData = new LinkedHashMap<IMesNode, ImpactReportData>();
    private final Map<IMesNode, ImpactReportData> processorFmData = new LinkedHashMap<IMesNode, ImpactReportData>();

    /**
     * Propagates the subtree of root over the interval and charges root's failures, clipped to the
     * interval and to each period, to the events behind them (failure hours times the event's
     * share), keyed by the event's node and by its tuple type name (types data) or its failure mode
     * (failure mode data; events without one are left out). Only events whose MesTupleType is
     * selected count; a null or empty selection selects every type.
     */
    public void propagateProcessors(Configuration configuration, final IMesNode root, IInterval interval,
            List<IInterval> periods, Map<MesTupleType, Boolean> selected) throws RmesPropagationException {
        final RmesPropagationData[] rootData = new RmesPropagationData[1];
        new RmesPropagation(configuration).propagate(root, interval, new RmesPropagationChunkProcessor[]{
            new RmesPropagationChunkProcessor() {
                @Override
                public void process(IMesNode node, RmesPropagationData data) {
                    if (node == root) {
                        rootData[0] = data;
                    }
                }
            }});
        processorTypesData.clear();
        processorFmData.clear();
        for (RmesFailureComposite failure : rootData[0].getFailures()) {
            for (RmesFailureUnit unit : failure.getUnits()) {
                TupleType type = unit.getTuple().getTupleType();
                if (selected != null && !selected.isEmpty() && !Boolean.TRUE.equals(selected.get(type.getMesTupleType()))) {
                    continue;
                }
                charge(processorTypesData, unit, type.getName(), failure, interval, periods);
                if (unit.getFailureMode() != null) {
                    charge(processorFmData, unit, unit.getFailureMode(), failure, interval, periods);
                }
            }
        }
    }

    private static void charge(Map<IMesNode, ImpactReportData> data, RmesFailureUnit unit, String key,
            RmesFailureComposite failure, IInterval interval, List<IInterval> periods) {
        ImpactReportData nodeData = data.get(unit.getNodeOrigin());
        if (nodeData == null) {
            nodeData = new ImpactReportData(unit.getNodeOrigin());
            data.put(unit.getNodeOrigin(), nodeData);
        }
        Double total = nodeData.getMap().get(key);
        nodeData.getMap().put(key, (total == null ? 0d : total) + hours(failure, unit, interval));
        if (periods == null || periods.isEmpty()) {
            return;
        }
        Map<IInterval, Double> byPeriod = nodeData.getIntervalMonthMap().get(key);
        if (byPeriod == null) {
            byPeriod = new LinkedHashMap<IInterval, Double>();
            for (IInterval period : periods) {
                byPeriod.put(period, 0d);
            }
            nodeData.getIntervalMonthMap().put(key, byPeriod);
        }
        for (IInterval period : periods) {
            byPeriod.put(period, byPeriod.get(period) + hours(failure, unit, period));
        }
    }

    private static double hours(RmesFailureComposite failure, RmesFailureUnit unit, IInterval interval) {
        IInterval cut = IntervalUtilities.cut(failure.getFrom(), failure.getTo(), interval.getFrom(), interval.getTo());
        return cut == null ? 0d : cut.getDurInHours() * unit.getImpact();
    }

    /** By node of the subtree, the root's hours charged to its events by tuple type name. */
    public Map<IMesNode, ImpactReportData> getProcessorTypesData() {
        return processorTypesData;
    }

    /** By node of the subtree, the root's hours charged to its events by failure mode. */
    public Map<IMesNode, ImpactReportData> getProcessorFmData() {
        return processorFmData;
    }
}
