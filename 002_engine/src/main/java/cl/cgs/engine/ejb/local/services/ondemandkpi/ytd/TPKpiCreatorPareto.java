/*
 * Produces the PMDF KPI entry for the YTD service: the node list comes from
 * TPKpiNodePmdfCreatorList, one entry per node, and is wrapped in a TPKpiPmdfYtd with fixed PMDF
 * and YTD labels.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.tpKpi.ITPKpiYtdCreator;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiNodePmdfYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto.TPKpiPmdfYtd;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Clase creadora de los datos de pmdf para el servicio yTD
 */
@Stateless
@LocalBean
public class TPKpiCreatorPareto implements ITPKpiYtdCreator {

    @EJB
    private TPKpiNodePmdfCreatorList tpKpiNodePmdfDataCreatorList;

    @Override
    public ITPKpiYtd create(ServiceCreatorDataYtd scd) {
        // The nodes follow the iteration order of the propagation data's getNodes(), so the output
        // keeps that order.
        List<TPKpiNodePmdfYtd> nodes = tpKpiNodePmdfDataCreatorList.create(scd);
        ITPKpiYtd tpkpiYtd = new TPKpiPmdfYtd("PMDF", "PMDF", "YTD", nodes);
        return tpkpiYtd;
    }
}
