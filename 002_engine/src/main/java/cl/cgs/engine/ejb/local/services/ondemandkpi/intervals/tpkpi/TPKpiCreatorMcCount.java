/*
 * Builds the McCount KPI by passing the request data and the McCount indicator to the shared node
 * list creator, then wrapping the nodes in a TPKpi with code and name McCount and the request's
 * metric.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.ServiceCreatorData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.TPKpiNodeCreatorList;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.rmes.historicCore.indicator.McCount;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class TPKpiCreatorMcCount implements ITPKpiCreator {

	@EJB
	TPKpiNodeCreatorList tpKpiNodeCreator;

	public TPKpi create(ServiceCreatorData scd) {
		List<TPKpiNode> nodes = tpKpiNodeCreator.create(scd, McCount.getInstance());
		// Code and name are both "McCount"; the code is the string TPKpiCreatorFactory matches to
		// return this bean.
		TPKpi tpkpi = new TPKpi(ITPKpiCreator.MC_COUNT, ITPKpiCreator.MC_COUNT_NAME, scd.getMetrica(), nodes);
		return tpkpi;
	}

}
