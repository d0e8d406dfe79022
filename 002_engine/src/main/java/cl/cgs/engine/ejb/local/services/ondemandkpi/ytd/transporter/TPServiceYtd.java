/*
 * Result of a year-to-date request: the period asked for and its KPIs.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter;

import java.util.List;

/**
 * Same shape as the intervals result, filled through setters, with every field null until it is
 * set.
 */
public class TPServiceYtd {

    private String fechaInicio;
    private String fechaTermino;
    /**
     * Typed on the ITPKpiYtd interface, so one list can hold different year-to-date KPI kinds,
     * such as TPKpiOeeYtd.
     */
    private List<ITPKpiYtd> kpis;

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaTermino() {
        return fechaTermino;
    }

    public void setFechaTermino(String fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    public List<ITPKpiYtd> getKpis() {
        return kpis;
    }

    public void setKpis(List<ITPKpiYtd> kpis) {
        this.kpis = kpis;
    }
}
