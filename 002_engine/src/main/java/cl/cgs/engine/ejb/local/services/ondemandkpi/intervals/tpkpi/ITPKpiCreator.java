/*
 * Declares the contract for beans that build one TPKpi from request data, plus the code and
 * display-name pairs that each implementation stamps on its result.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.ServiceCreatorData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;

public interface ITPKpiCreator {
	
	/**
	 * Each code constant is also a case label in TPKpiCreatorFactory, so changing a code's value
	 * changes which request string selects that creator; the _NAME partner is only the label
	 * passed into TPKpi.
	 */
	public static final String A = "A";
	public static final String A_NAME = "Avail";
	public static final String U = "U";
	public static final String U_NAME = "Usage";
	public static final String MTBF = "MTBF";
	public static final String MTBF_NAME = "MTBF";
	public static final String MTTR = "MTTR";
	public static final String MTTR_NAME = "MTTR";
	public static final String MC_COUNT = "McCount";
	public static final String MC_COUNT_NAME = "McCount";
	public static final String MP_COUNT = "MpCount";
	public static final String MP_COUNT_NAME = "MpCount";
	public static final String MC_TIME = "McTime";
	public static final String MC_TIME_NAME = "McTime";
	public static final String MP_TIME = "MpTime";
	public static final String MP_TIME_NAME = "MpTime";
	
	/**
	 * Each shown implementation returns a new TPKpi built from scd's nodes and metric.
	 */
	public TPKpi create(ServiceCreatorData scd);
}
