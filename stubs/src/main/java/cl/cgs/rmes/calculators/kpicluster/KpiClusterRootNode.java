// Stand-in for the maker's core library: the root of a cluster calculation, whose children are the
// clusters. KpiClusterCalculator leaves on it the propagator and configuration it used, for the
// cluster effectiveness services. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

public class KpiClusterRootNode extends KpiClusterLosNode {

    private ISsPropagator propagator;
    private Configuration configuration;

    public KpiClusterRootNode() {
        super(null);
    }

    public void addNode(KpiClusterLosNode node) {
        childs.add(node);
    }

    /** Null until the tree has been calculated. */
    public ISsPropagator getPropagator() {
        return propagator;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    void setCalculated(ISsPropagator propagator, Configuration configuration) {
        this.propagator = propagator;
        this.configuration = configuration;
    }
}
