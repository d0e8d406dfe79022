// Stand-in for the maker's core library: what a cluster calculation runs in, the plant, its
// configuration, the KPI set and a fresh root node. Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.properties.Configuration;

public class KpiClusterContext {

    private final Configuration configuration;
    private final KpiClusterKpis kpis;
    private final KpiClusterRootNode root = new KpiClusterRootNode();

    public KpiClusterContext(Chain chain, Configuration configuration) {
        this.configuration = configuration;
        this.kpis = new KpiClusterKpis(configuration);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public KpiClusterKpis getKpis() {
        return kpis;
    }

    public KpiClusterRootNode getRoot() {
        return root;
    }
}
