/*
 * Contract for building an ITPKpiYtd result from a ServiceCreatorDataYtd, with string constants
 * for the OEE and PMDF KPIs; each name constant holds the same text as its code constant.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.tpKpi;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.ServiceCreatorDataYtd;
import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;

public interface ITPKpiYtdCreator {
    
    public static final String OEE_NAME = "OEE";
    
    public static final String OEE = "OEE";
    
    public static final String PMDF_NAME = "PMDF";

    public static final String PMDF = "PMDF";
    
    public ITPKpiYtd create(ServiceCreatorDataYtd creatorData);
    
}
