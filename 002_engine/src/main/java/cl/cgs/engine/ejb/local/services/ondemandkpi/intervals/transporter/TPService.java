/*
 * Result of an on-demand intervals request: the period asked for and its KPIs.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter;

import java.util.List;

/**
 * A mutable bean filled through its setters; every field stays null until it is set.
 */
public class TPService {

    /**
     * Both dates are kept as plain strings; this class neither checks nor parses their format.
     */
    private String fechaInicio;
    private String fechaTermino;
    /**
     * The list passed to setKpis is kept as that same reference.
     */
    private List<TPKpi> kpis;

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

    public List<TPKpi> getKpis() {
        return kpis;
    }

    public void setKpis(List<TPKpi> kpis) {
        this.kpis = kpis;
    }
}
