/*
 * One KPI of an on-demand intervals result: its code, its description, the metric (period kind)
 * and one TPKpiNode per subsystem.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter;

import java.util.List;

public class TPKpi {

    private final String kpi;

    private final String dsKpi;

    private final String metrica;

    private final List<TPKpiNode> nodes;

    public TPKpi(String kpi, String dsKpi, String metrica, List<TPKpiNode> nodes) {
        this.kpi = kpi;
        this.dsKpi = dsKpi;
        this.metrica = metrica;
        this.nodes = nodes;
    }

    public String getKpi() {
        return kpi;
    }

    public String getDsKpi() {
        return dsKpi;
    }

    public String getMetrica() {
        return metrica;
    }

    public List<TPKpiNode> getNodes() {
        return nodes;
    }
}
