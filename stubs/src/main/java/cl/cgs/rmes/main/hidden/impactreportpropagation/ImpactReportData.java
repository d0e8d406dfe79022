// Stand-in for the maker's core library: what one node of a subtree costs the subtree's root in the
// systemic impact report. Written from its callers.
package cl.cgs.rmes.main.hidden.impactreportpropagation;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * By key (a tuple type name or a failure mode): the root's hours charged to this node's events over
 * the whole interval (getMap) and over each period of the report (getIntervalMonthMap).
 */
public class ImpactReportData {

    private final IMesNode node;
    private final Map<String, Double> map = new LinkedHashMap<String, Double>();
    private final Map<String, Map<IInterval, Double>> intervalMonthMap = new LinkedHashMap<String, Map<IInterval, Double>>();

    ImpactReportData(IMesNode node) {
        this.node = node;
    }

    /** The node whose events are charged. */
    public IMesNode getNode() {
        return node;
    }

    public Map<String, Double> getMap() {
        return map;
    }

    /** By key, the hours in each period, in the order of the periods; no entry when there are no periods. */
    public Map<String, Map<IInterval, Double>> getIntervalMonthMap() {
        return intervalMonthMap;
    }
}
