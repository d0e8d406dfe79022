/*
 * Top level of the PMDF year-to-date result, returned as an ITPKpiYtd: the kpi, dsKpi and metrica
 * strings plus a list of TPKpiNodePmdfYtd nodes. Each node holds TPKpiNodePmdfDataYtd entries, and
 * each entry maps keys to TPKpiNodePmdfDataDetailYtd values.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.pareto;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;

import java.util.List;

public class TPKpiPmdfYtd implements ITPKpiYtd{
    
    private final String kpi;
    
    private final String dsKpi;

    private final String metrica;
    
    private final List<TPKpiNodePmdfYtd> nodes;

    public TPKpiPmdfYtd(String kpi, String dsKpi, String metrica, List<TPKpiNodePmdfYtd> nodes) {
        this.kpi = kpi;
        this.dsKpi = dsKpi;
        this.metrica = metrica;
        this.nodes = nodes;
    }

    public List<TPKpiNodePmdfYtd> getNodes() {
        return nodes;
    }

    public String getKpi() {
        return this.kpi;
    }

    public String getMetrica() {
        return this.metrica;
    }
    
    public String getDsKpi(){
        return this.dsKpi;
    }
    
}
