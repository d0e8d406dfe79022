/*
 * Runs the cluster KPI calculation over an interval list and flattens two indicator series per
 * cluster into text. calculateMix builds the report data and configures the KPI calculator data
 * through the ClusterConfigurator. It then adds one node per cluster, runs the calculation and
 * reads the root's children. Subclasses choose only which two indicator indices are read, as the
 * MC and MP values.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.cluster.calculator;

import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.services.cluster.data.ClusterReportData;
import cl.cgs.engine.ejb.local.services.clusterextended.ClusterConfigurator;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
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

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MixMttoClusterCalculatorAbstract {
    
    private static final ILogger LOG = new LoggerProcessTracker();

    /**
     * Index of the indicator reported under the mc: label, read for every interval of every
     * cluster node.
     */
    abstract protected int getIndexMC();

    /**
     * Index of the indicator reported under the mp: label, read alongside the mc index for the
     * same interval.
     */
    abstract protected int getIndexMP();

    /**
     * Returns a map from each child node's list code to one string with an entry per interval; for
     * example, two intervals with values 2.0/3.0 and 1.5/0.0 give
     * F1|T1|mc:2.0|mp:3.0;F2|T2|mc:1.5|mp:0.0, where F and T are the formatted interval bounds.
     */
    public Map<String, String> calculateMix(AutomatedReportsBeanServiceData data,
            IInterval interval,
            List<IInterval> intervalList,
            Metrica metrica,
            ClusterConfigurator clusterConfigurator) {

        Map<String, String> map = new HashMap<String, String>();

        int indicatorIndexMC = getIndexMC();
        int indicatorIndexMP = getIndexMP();

        try {
            // SimpleDateFormat holds mutable state, so a new instance per call keeps it from being
            // shared between invocations.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            ClusterReportData clusterReportData = new ClusterReportData(data,
                    interval,
                    intervalList,
                    metrica,
                    null,
                    true);

            List<String> clustersList = clusterReportData.getClustersList();
            Chain chain = clusterReportData.getChain();
            Configuration configuration = clusterReportData.getConfiguration();
            ISsPropagator propagator = clusterReportData.getPropagator();
            KpiClusterMetricType kpiClusterMetricTypeClient = clusterReportData.getKpiClusterMetricType();
            KpiClusterUnitType kpiClusterUnitTypeClient = clusterReportData.getKpiClusterUnitType();

            final KpiClusterContext kcontext = new KpiClusterContext(chain, configuration);
            final KpiClusterCalculatorData kdata = clusterConfigurator.configureKpiClusterCalculatorData(kcontext,
                    propagator,
                    interval,
                    intervalList,
                    kpiClusterMetricTypeClient,
                    kpiClusterUnitTypeClient,
                    null
            );

            // The cluster nodes must be attached before calculate runs, because the results are
            // read afterwards from the root's children.
            clusterConfigurator.createKpiClusterLosNodeList(chain, kdata, clustersList);

            KpiClusterCalculator.calculate(kdata, kcontext);

            final List<KpiClusterLosNode> selectedNodes = kdata.getRootNode().getChilds();

            for (KpiClusterLosNode node : selectedNodes) {

                String value = "";

                // Column i of the node data matches position i in intervalList, so the bounds and
                // both values for one interval are read with the same index.
                for (int i = 0; i < intervalList.size(); i++) {

                    String from = simpleDateFormat.format(intervalList.get(i).getFromAsDate());
                    String to = simpleDateFormat.format(intervalList.get(i).getToAsDate());

                    double mcValue = node.getData().getValue(indicatorIndexMC, i);
                    double mPValue = node.getData().getValue(indicatorIndexMP, i);

                    value += from + "|" + to + "|mc:" + mcValue + "|mp:" + mPValue + ";";

                }
                // A later node with the same list code overwrites the earlier entry in the map.
                String code = node.getLos().getCodeOfList();
                // drop the trailing ';'
                map.put(code, value.substring(0, value.length() - 1));

            }

        } catch (PropagationException | CalculateException ex) {
            // Only these two exceptions are caught; the error is logged and the map is returned
            // with whatever clusters were already added, possibly none.
            LOG.error(ex);

        }

        return map;
    }

}
