/*
 * Builds the usage KPI by passing the request data and the Usage indicator to the shared node list
 * creator, then wrapping the nodes in a TPKpi with code U, name Usage and the request's metric.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.ServiceCreatorData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.TPKpiNodeCreatorList;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.rmes.historicCore.indicator.Usage;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class TPKpiCreatorU implements ITPKpiCreator {

	@EJB
	TPKpiNodeCreatorList tpKpiNodeCreator;

    public TPKpi create(ServiceCreatorData scd) {
    	List<TPKpiNode> nodes = tpKpiNodeCreator.create(scd, Usage.getInstance());
    	// Here the code "U" differs from the name "Usage"; only "U" selects this bean in
    	// TPKpiCreatorFactory.
    	TPKpi tpkpi = new TPKpi(ITPKpiCreator.U, ITPKpiCreator.U_NAME, scd.getMetrica(), nodes);
        return tpkpi;
    }

}
