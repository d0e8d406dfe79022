/*
 * Common contract for filling one indicator with JSON built from a node's KPIs.
 * CEIOneIntervalBuilder reads only interval, while CEIMultipleIntervalBuilder reads intervalList.
 */
package cl.cgs.engine.ejb.local.services.clusterextended;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.jpa.ClusterExtendedIndicator;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterCalculatorData;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterContext;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterLosNode;
import cl.cgs.rmes.historicCore.ex.CalculateException;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.List;

/**
 * Interfaz de cálculo del objeto Json respecto de lo configurado y ejecutado en los intervalos suministrados
 */

public interface ICEIIntervalBuilder {
        
    /**
     * Implementations write their result through setValue on clusterExtendedIndicator and return
     * nothing. The shown ones leave the value unset when intervalList is empty or when interval
     * starts and ends equal.
     */
    public void calculateIndicatorList(KpiClusterContext kcontext, KpiClusterCalculatorData kdata, AutomatedReportsBeanServiceData data, List<IInterval> intervalList,
                    IInterval interval, ClusterExtendedIndicator clusterExtendedIndicator, KpiClusterLosNode node) throws CalculateException, PropagationException;
    
}
