/*
 * Computes indicator metrics for a subsystem tree over a time interval, using recorded stops. The
 * constructor mirrors the subsystem tree as RMDNode objects and turns each node's active stops
 * into tuples. calculate then runs a propagation over that tree and turns each node's propagation
 * data into a metric keyed by nickname. Stops that cannot become tuples are logged and counted,
 * and getInvalidTuples returns that count.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.common.StockpileMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationData;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMDKPIReportCalculator {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDKPIReportCalculator.class);
    private final Map<String, List<IRMDStop>> mapStops;
    private final IInterval intervalo;
    private final List<Subsystem> selectedSS;
    private final Configuration conf = Configuration.getInstance();
    /**
     * Collects per-node propagation data during calculate, and the visitor reads it back by node.
     */
    private RmesPropagationChunkProcessorDefault processor = new RmesPropagationChunkProcessorDefault();
    private List<RMDNode> selectedRMDNodes = new ArrayList<RMDNode>();
    private Map<String, ISsMetric> metricsMap = new HashMap<String, ISsMetric>();
    private RMDNode nodeRoot;
    /**
     * Counts the active stops, across the whole tree, whose conversion to a tuple threw.
     */
    private int invalidTuples = 0;

    public RMDKPIReportCalculator(Map<String, List<IRMDStop>> mapStops, IInterval intervalo,
            Subsystem root, List<Subsystem> selectedSS) {
        this.mapStops = mapStops;

        // Clamps the interval end to the current time so that no future period is measured; this
        // changes the caller's interval object.
        Calendar nowCalen = Calendar.getInstance();
        if (intervalo.getToAsDate().after(nowCalen.getTime())) {
            intervalo.setToAsDate(nowCalen.getTime());
        }

        this.intervalo = intervalo;
        this.selectedSS = selectedSS;
        // The root is converted first and recursiveCreate attaches its descendants, so the whole
        // tree exists before calculate runs.
        nodeRoot = transformSSToRMDNode(root);

        recursiveCreate(root, nodeRoot);

    }

    private RMDNode transformSSToRMDNode(Subsystem ss) {
        RMDNode node = new RMDNode();

        node.setName(ss.getName());
        node.setNickname(ss.getNickname().trim());
        node.setType(ss.getMesNodeType());
        node.setImpact(ss.getImpact());
        node.setMinToWork(ss.getMinToWork());

        if (ss.getMesNodeType().isStockpile()) {
            StockpileMachine sp = (StockpileMachine) ss;
            node.setQMax(sp.getQMax());
            node.setQ0(sp.getQ0());
            node.setInStream(sp.getInStream());
            node.setOutStream(sp.getOutStream());
            node.setUpSubsystemIndex(sp.getUpSubsystemIndex());
        }

        List<Tuple> tuples = new ArrayList<Tuple>();
        // Stops are looked up by the untrimmed subsystem nickname, while the node stores the
        // trimmed one.
        List<IRMDStop> stopList = mapStops.get(ss.getNickname());

        for (IRMDStop stop : stopList) {
            // Inactive stops are skipped and are not counted as invalid.
            if (stop.isActiva()) {
                try {
                    Tuple tt = stop.convertToTuple();
                    tuples.add(tt);
                } catch (RMESMinFieldsException ex) {
                    LOG.error("Detencion no transformable a tupla", ex);
                    invalidTuples++;
                }
            }
        }

        node.setTuples(tuples);

        if (selectedSS.contains(ss)) {
            selectedRMDNodes.add(node);
        }

        return node;
    }

    /**
     * Copies the tree depth-first: each child is converted, attached to its parent node and then
     * expanded, and equipment nodes are treated as leaves.
     */
    private void recursiveCreate(Subsystem ss, RMDNode pss) {
        if (!ss.isEquipment()) {
            List<Subsystem> ssList = ss.getChilds();
            for (Subsystem ch : ssList) {
                RMDNode pch = transformSSToRMDNode(ch);
                pss.addNode(pch);
                recursiveCreate(ch, pch);
            }
        }
    }

    public Map<String, ISsMetric> calculate() {

        RmesPropagation propagation = new RmesPropagation(conf);
        try {
            // A propagation failure is logged, and no metrics are computed from the incomplete
            // processor data.
            propagation.propagate(nodeRoot, intervalo, new RmesPropagationChunkProcessor[]{processor});
        } catch (RmesPropagationException ex) {
            LOG.error(ex);
            return new HashMap<String, ISsMetric>();
        }

        IMesNodeVisitor visitor = new IMesNodeVisitor() {

            @Override
            public void visit(IMesNode node) {
                // Metrics are keyed by the trimmed nickname, so when two nodes share a nickname
                // only the last one visited stays in the map.
                RmesPropagationData pdata = (RmesPropagationData) processor.getMap().get(node);
                metricsMap.put(
                        node.getNickname(),
                        MetricFactory.calculate(conf, pdata, intervalo));
            }
        };

        nodeRoot.preOrden(visitor);

        return metricsMap;
    }

    public int getInvalidTuples() {
        return invalidTuples;
    }
}
