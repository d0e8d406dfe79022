// Stand-in for the maker's core library: the input of a cluster calculation (propagators,
// accumulated interval, interval list, metric and unit types, root node). Written from its callers.
package cl.cgs.rmes.calculators.kpicluster;

import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;

import java.util.ArrayList;
import java.util.List;

public class KpiClusterCalculatorData {

    private ISsPropagator propagator;
    private HRPropagator hrpropagator;
    private KpiClusterRootNode rootNode;
    private IInterval acumInterval;
    private List<IInterval> intervalList = new ArrayList<>();
    private KpiClusterMetricType metricType;
    private KpiClusterUnitType unitType;

    public KpiClusterCalculatorData() {
    }

    public ISsPropagator getPropagator() {
        return propagator;
    }

    public void setPropagator(ISsPropagator propagator) {
        this.propagator = propagator;
    }

    public void setHrpropagator(HRPropagator hrpropagator) {
        this.hrpropagator = hrpropagator;
    }

    public KpiClusterRootNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(KpiClusterRootNode rootNode) {
        this.rootNode = rootNode;
    }

    public IInterval getAcumInterval() {
        return acumInterval;
    }

    public void setAcumInterval(IInterval acumInterval) {
        this.acumInterval = acumInterval;
    }

    public List<IInterval> getIntervalList() {
        return intervalList;
    }

    public void setIntervalList(List<IInterval> intervalList) {
        this.intervalList = intervalList;
    }

    public KpiClusterMetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(KpiClusterMetricType metricType) {
        this.metricType = metricType;
    }

    public KpiClusterUnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(KpiClusterUnitType unitType) {
        this.unitType = unitType;
    }
}
