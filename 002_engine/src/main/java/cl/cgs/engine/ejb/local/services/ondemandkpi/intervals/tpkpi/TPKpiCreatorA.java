/*
 * Builds the availability KPI. It asks the shared node list creator for nodes computed with the
 * Avail indicator, then wraps them in a TPKpi tagged with code A, name Avail and the request's
 * metric.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.tpkpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.ServiceCreatorData;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.TPKpiNodeCreatorList;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpi;
import cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter.TPKpiNode;
import cl.cgs.rmes.historicCore.indicator.Avail;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class TPKpiCreatorA implements ITPKpiCreator {

	@EJB
	TPKpiNodeCreatorList tpKpiNodeCreator;

    public TPKpi create(ServiceCreatorData scd) {
    	// The indicator passed here is the only thing that sets this creator's nodes apart from
    	// its sibling creators.
    	List<TPKpiNode> nodes = tpKpiNodeCreator.create(scd, Avail.getInstance());
    	// A and A_NAME are inherited from ITPKpiCreator.
    	TPKpi tpkpi = new TPKpi(A, A_NAME, scd.getMetrica(), nodes);
        return tpkpi;
    }

}
