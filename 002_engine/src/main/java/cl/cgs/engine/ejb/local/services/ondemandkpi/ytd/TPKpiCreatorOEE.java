/*
 * Produces the OEE KPI entry for the YTD service: it delegates the per-node work to
 * TPKpiNodeOeeCreatorList and wraps the resulting node list in a TPKpiOeeYtd labelled with fixed
 * OEE and YTD strings.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.tpKpi.ITPKpiYtdCreator;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee.TPKpiNodeOeeYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee.TPKpiOeeYtd;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Clase creadora del kpi de OEE para el servicio yTD
 */
@Stateless
@LocalBean
public class TPKpiCreatorOEE implements ITPKpiYtdCreator {

    @EJB
    private TPKpiNodeOeeCreatorList tpKpiNodeOeeCreatorList;

    @Override
    public ITPKpiYtd create(ServiceCreatorDataYtd scd) {
        List<TPKpiNodeOeeYtd> nodes = tpKpiNodeOeeCreatorList.create(scd);
        // The labels are constants, so only the node list varies from one request to another.
        ITPKpiYtd tpkpiYtd = new TPKpiOeeYtd("OEE", "OEE", "YTD", nodes);
        return tpkpiYtd;
    }
}
