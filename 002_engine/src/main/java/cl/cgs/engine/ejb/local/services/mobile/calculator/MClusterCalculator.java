/*
 * Computes one KPI value per cluster for a report. It pulls the chain, configuration, propagator,
 * interval list and cluster list out of ClusterReportData, lets ClusterConfigurator build the
 * calculator data and the cluster nodes, and runs KpiClusterCalculator. It then reads the chosen
 * indicator off each top-level node. All steps share one KpiClusterContext and one
 * KpiClusterCalculatorData, so their order is fixed.
 */
package cl.cgs.engine.ejb.local.services.mobile.calculator;

import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MClusterCalculator implements IMobileClusterCalculator {

    private final static ILogger LOG = new LoggerWrapper(MClusterCalculator.class);

    public MClusterCalculator() {
    }

    @Override
    public Map<String, Double> calculate(ClusterReportData clusterReportData,
            IInterval fullInterval,
            ClusterConfigurator clusterConfigurator,
            int indicatorIndex) {

        // The result is keyed by cluster code and is returned empty or partly filled, never null.
        Map<String, Double> map = new HashMap<>();

        List<IInterval> intervalList = clusterReportData.getIntervalList();
        List<String> clustersList = clusterReportData.getClustersList();

        // With no clusters there is nothing to build nodes from, so the method warns and returns
        // the empty map before the configurator is used.
        if ((clustersList == null) || (clustersList.isEmpty())) {
            String msg = "La lista de clusters es nula o vacia, revise tabla plantas, el valor de need_cluster, debe ser 1";
            LOG.warn(msg);
            return map;
        }

        Chain chain = clusterReportData.getChain();
        Configuration configuration = clusterReportData.getConfiguration();
        ISsPropagator propagator = clusterReportData.getPropagator();
        KpiClusterMetricType kpiClusterMetricTypeClient = clusterReportData.getKpiClusterMetricType();
        KpiClusterUnitType kpiClusterUnitTypeClient = clusterReportData.getKpiClusterUnitType();

        KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);
        KpiClusterCalculatorData kdata;

        try {
            // Builds the calculator data from the context, the propagator and both the full and
            // per-period intervals; node creation and the calculation below both read it.
            kdata = clusterConfigurator.configureKpiClusterCalculatorData(
                    kcontext, propagator,
                    fullInterval, intervalList,
                    kpiClusterMetricTypeClient, kpiClusterUnitTypeClient, null);

            KpiClusterLosNode rootNode;

            // The nodes must exist in kdata before the calculation runs, because the results are
            // read back from kdata's root node.
            clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clustersList);
            KpiClusterCalculator.calculate(kdata, kcontext);
            List<KpiClusterLosNode> selectedNodes;
            rootNode = kdata.getRootNode();
            // Only the direct children of the root are reported, and a repeated list code
            // overwrites the earlier entry.
            selectedNodes = rootNode.getChilds();

            for (KpiClusterLosNode node : selectedNodes) {
                double value = node.getData().getValue(indicatorIndex, -1);
                String code = node.getLos().getCodeOfList();
                map.put(code, value);
            }

        } catch (PropagationException | CalculateException ex) {
            LOG.error(ex);
        }

        return map;
    }
}
