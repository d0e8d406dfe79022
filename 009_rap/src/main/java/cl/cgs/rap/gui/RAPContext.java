package cl.cgs.rap.gui;

import cl.cgs.rmes.calculators.oee.refactor.EffectivenessReport;
import cl.cgs.rmes.calculators.pareto.ParetoFmDataRf;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Map;

public class RAPContext {
	private final Chain chain;
	private IInterval interval;
	private Map<Subsystem, ParetoFmDataRf> ssToParetoMC;
	private Map<Subsystem, ParetoFmDataRf> ssToParetoDO;
	private EffectivenessReport oeeReport;
	
	public RAPContext(Chain chain){
		this.chain= chain;
	}

	/**
	 * @return the chain
	 */
	public Chain getChain() {
		return chain;
	}
	
	/**
	 * @return the interval
	 */
	public IInterval getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(
			IInterval interval) {
		this.interval = interval;
	}

	/**
	 * @return the oeereport
	 */
	public EffectivenessReport getOeeReport() {
		return oeeReport;
	}

	/**
	 * @param oeereport the oeereport to set
	 */
	public void setOeeReport(EffectivenessReport oeereport) {
		this.oeeReport = oeereport;
	}

	/**
	 * @return the ssToParetoMC
	 */
	public Map<Subsystem, ParetoFmDataRf> getSsToParetoMC() {
		return ssToParetoMC;
	}

	/**
	 * @param ssToParetoMC the ssToParetoMC to set
	 */
	public void setSsToParetoMC(Map<Subsystem, ParetoFmDataRf> ssToParetoMC) {
		this.ssToParetoMC = ssToParetoMC;
	}

	/**
	 * @return the ssToParetoDO
	 */
	public Map<Subsystem, ParetoFmDataRf> getSsToParetoDO() {
		return ssToParetoDO;
	}

	/**
	 * @param ssToParetoDO the ssToParetoDO to set
	 */
	public void setSsToParetoDO(Map<Subsystem, ParetoFmDataRf> ssToParetoDO) {
		this.ssToParetoDO = ssToParetoDO;
	}
	
	
}
