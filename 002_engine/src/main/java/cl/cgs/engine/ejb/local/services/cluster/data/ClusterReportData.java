/*
 * Bundles the inputs of a cluster report run and runs HR propagation once at construction. The
 * constructor stores the service data, intervals, metric, report and accumulated flag. It then
 * initializes an HRConfigManager on the service data's chain and propagates a new HRPropagator
 * from the chain's root subsystem over the interval. Most getters read through to the service data
 * on every call, while the single HRPropagator is shared by all users of this object.
 */
package cl.cgs.engine.ejb.local.services.cluster.data;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.constantes.Metrica;
import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.jpa.ClusterReport;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterMetricType;
import cl.cgs.rmes.calculators.kpicluster.KpiClusterUnitType;
import cl.cgs.rmes.calculators.reliability.HRPropagator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.ex.PropagationException;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.utilities.configurator.reliability.HRConfigManager;
import cl.cgs.rmes.properties.Configuration;

import java.util.List;

public class ClusterReportData {

	private final AutomatedReportsBeanServiceData arbd;
	private final  IInterval interval;
	private final List<IInterval> intervalList;
	private final Metrica metrica;
	private final HRPropagator hrpropagator;
	private final ClusterReport clusterReport;
	private final boolean isAccumulated;

	public ClusterReportData(AutomatedReportsBeanServiceData data, IInterval interval, List<IInterval> intervalList,
			Metrica metrica, ClusterReport clusterReport,boolean isAccumulated ) throws PropagationException {
		super();
		this.arbd = data;
		this.interval = interval;
		this.intervalList = intervalList;
		this.metrica = metrica;
		this.clusterReport = clusterReport;
		this.isAccumulated = isAccumulated;
				
		// getChain reads arbd, so arbd must be assigned above this line. getChain is final, so a
		// subclass cannot change which chain the constructor uses.
		Chain chain = getChain();
		HRConfigManager hrConfigManager = new HRConfigManager();
		hrConfigManager.init(chain);
		this.hrpropagator = new HRPropagator(chain, hrConfigManager);
		// A PropagationException here aborts construction, so an instance never exists without a
		// completed propagation.
		hrpropagator.propagate(chain.getRootSubsystem(), interval);
		
	}

	public boolean isAccumulated() {
		return isAccumulated;
	}
	public ClusterReport getClusterReport() {
		return clusterReport;
	}


	public KpiClusterMetricType getKpiClusterMetricType() {
		
		return arbd.getClusterMetricType();
	}

	public KpiClusterUnitType getKpiClusterUnitType() {
		return arbd.getClusterUnitType();
	}


	public HRPropagator getHrpropagator() {
		return hrpropagator;
	}

	public Metrica getMetrica() {
		return metrica;
	}

	public List<IInterval> getIntervalList() {
		return intervalList;
	}

	public IInterval getInterval() {
		return interval;
	}

	public List<String> getClustersList() {
		return arbd.getAutomaticClusterLists();
	}

	/**
	 * Returns the service data's own ISsPropagator, which is separate from the HRPropagator built
	 * in the constructor.
	 */
	public ISsPropagator getPropagator() {
		return arbd.getPropagator();
	}

	public final Chain getChain() {
		return arbd.getChain();
	}

	public CalculatorCache getCalculatorCache() {
		return arbd.getCalculatorCache();
	}

	public Configuration getConfiguration() {
		return arbd.getConfiguration();
	}


	

}
