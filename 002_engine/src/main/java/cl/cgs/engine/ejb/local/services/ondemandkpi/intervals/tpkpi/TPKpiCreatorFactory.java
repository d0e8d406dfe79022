/*
 * Maps a KPI code string to the injected creator bean for that KPI; callers then call create on
 * the returned bean, so each request needs two steps.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class TPKpiCreatorFactory {

	/**
	 * Each creator is injected by its concrete local-bean type; adding a KPI needs a field here
	 * and a case below.
	 */
	@EJB
	private TPKpiCreatorA tpKpiA;
	@EJB
	private TPKpiCreatorMTBF tpKpiMTBF;
	@EJB
	private TPKpiCreatorMTTR tpKpiMTTR;
	@EJB
	private TPKpiCreatorU tpKpiU;
	@EJB 
	private TPKpiCreatorMcCount tpKpiCreatorMcCount;
	@EJB 
	private TPKpiCreatorMcTime tpKpiCreatorMcTime;
	@EJB 
	private TPKpiCreatorMpCount tpKpiCreatorMpCount;
	@EJB 
	private TPKpiCreatorMpTime tpKpiCreatorMpTime;
	
	public ITPKpiCreator createKpiCreator(String kpi) throws OnDemandKpiNotFoundException {
		// A switch on a String calls kpi.hashCode(), so a null code throws NullPointerException
		// instead of the not-found exception; matching is exact and case-sensitive.
		switch (kpi) {
		case ITPKpiCreator.A:
			return this.tpKpiA;
		case ITPKpiCreator.MTBF:
			return this.tpKpiMTBF;
		case ITPKpiCreator.MTTR:
			return this.tpKpiMTTR;
		case ITPKpiCreator.U:
			return this.tpKpiU;
		case ITPKpiCreator.MC_COUNT:
			return this.tpKpiCreatorMcCount;
		case ITPKpiCreator.MC_TIME:
			return this.tpKpiCreatorMcTime;
		case ITPKpiCreator.MP_COUNT:
			return this.tpKpiCreatorMpCount;
		case ITPKpiCreator.MP_TIME:
			return this.tpKpiCreatorMpTime;
		
		}
		// Reached only when no case returned, e.g. for "a" or "Avail" instead of "A".
		throw new OnDemandKpiNotFoundException();
	}
}
