/*
 * Year-to-date OEE KPI: the kpi, dsKpi and metrica strings plus one TPKpiNodeOeeYtd per subsystem.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.oee;

import cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter.ITPKpiYtd;

import java.util.List;

/**
 * All four fields are final and set once by the constructor, and the class has no setters.
 */
public class TPKpiOeeYtd implements ITPKpiYtd {

    private final String kpi;

    private final String dsKpi;

    private final String metrica;

    /**
     * The list is kept as the reference given to the constructor. getNodes is not part of
     * ITPKpiYtd, so a caller holding only that interface must cast to reach the nodes.
     */
    private final List<TPKpiNodeOeeYtd> nodes;

    public TPKpiOeeYtd(String kpi, String dsKpi, String metrica, List<TPKpiNodeOeeYtd> nodes) {
        this.kpi = kpi;
        this.dsKpi = dsKpi;
        this.metrica = metrica;
        this.nodes = nodes;
    }

    public List<TPKpiNodeOeeYtd> getNodes() {
        return nodes;
    }

    @Override
    public String getKpi() {
        return kpi;
    }

    @Override
    public String getDsKpi() {
        return dsKpi;
    }

    @Override
    public String getMetrica() {
        return metrica;
    }
}
