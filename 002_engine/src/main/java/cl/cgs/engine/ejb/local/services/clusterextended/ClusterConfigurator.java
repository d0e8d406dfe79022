/*
 * Prepares the input for the cluster KPI calculator. It bundles the propagators, the accumulated
 * interval, the interval list and the metric and unit types into a calculator data object rooted
 * at the context's root. It then hangs one list node per requested cluster list under that root,
 * with one unit node per subsystem. configureKpiClusterCalculatorData must run first, because
 * createKpiClusterLosNodeList adds to data.getRootNode().
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitNode;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;

import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class ClusterConfigurator {

    /**
     * fullInterval becomes the accumulated interval and intervalList the per-step intervals. For
     * month-to-date and year-to-date, the list holds just fullInterval.
     */
    public KpiClusterCalculatorData configureKpiClusterCalculatorData(KpiClusterContext kcontext, ISsPropagator propagator, IInterval fullInterval, List<IInterval> intervalList, KpiClusterMetricType kpiClusterMetricTypeClient, KpiClusterUnitType kpiClusterUnitTypeClient, HRPropagator hrpropagator) throws PropagationException, CalculateException {
        KpiClusterCalculatorData data = new KpiClusterCalculatorData();
        data.setPropagator(propagator);
        data.setHrpropagator(hrpropagator);
        data.setRootNode(kcontext.getRoot());
        data.setAcumInterval(fullInterval);
        data.setIntervalList(intervalList);
        data.setMetricType(kpiClusterMetricTypeClient);
        data.setUnitType(kpiClusterUnitTypeClient);
        return data;
    }

    public void createKpiClusterLosNodeList(Chain chain, KpiClusterCalculatorData data, List<String> clusterLists) throws CalculateException {
        // Fails with an unchecked exception that names the root subsystem.
        // ClusterExtendedIndicatorBuilder already logs and returns before reaching here when the
        // list is null or empty.
        if (clusterLists == null || clusterLists.isEmpty()) {
            String msg = "Para la Root SS: " + chain.getRootSubsystem().getNickname() + "\n"
                    + "La lista no puede ser nula ni vacía, debe existir al menos una lista automática configurada (tabla list_of_subsistem): " + clusterLists;
            throw new RuntimeException(msg);
        }
        List<ListOfSubsystems> listOfSubsystems = chain.getListOfSubsystems();

        // Nodes are added in clusterLists order. A name that matches no list of the chain is
        // skipped silently. A name repeated in clusterLists adds a second node for the same list.
        for (String clusterName : clusterLists) {
            for (ListOfSubsystems los : listOfSubsystems) {
                if (los.getNameOfList().equals(clusterName)) {
                    KpiClusterLosNode clusterLosNode = new KpiClusterLosNode(los);
                    for (Subsystem ss : los.getData()) {
                        clusterLosNode.addNode(new KpiClusterUnitNode(ss));
                    }
                    data.getRootNode().addNode(clusterLosNode);
                    // Only the first list whose name matches is used.
                    break;
                }
            }
        }

    }

}
