/*
 * Builds the MTBF KPI by passing the request data and the Mtbf indicator to the shared node list
 * creator, then wrapping the resulting nodes in a TPKpi with code and name MTBF and the request's
 * metric.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.ServiceCreatorData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.TPKpiNodeCreatorList;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.rmes.historicCore.indicator.Mtbf;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class TPKpiCreatorMTBF implements ITPKpiCreator {

	@EJB
	TPKpiNodeCreatorList tpKpiNodeCreator;

	public TPKpi create(ServiceCreatorData scd) {
		List<TPKpiNode> nodes = tpKpiNodeCreator.create(scd, Mtbf.getInstance());
		// Code and name are both "MTBF"; the code is the string TPKpiCreatorFactory matches to
		// return this bean.
		TPKpi tpkpi = new TPKpi(ITPKpiCreator.MTBF, ITPKpiCreator.MTBF_NAME, scd.getMetrica(), nodes);
		return tpkpi;
	}

}
