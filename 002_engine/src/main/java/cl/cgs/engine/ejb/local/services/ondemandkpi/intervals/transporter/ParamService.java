/*
 * Mutable parameter holder for an intervals request: each setter stores its argument unchanged and
 * each getter returns it. There is no parsing or validation, so the dates and the hour stay
 * exactly as the caller's strings.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals.transporter;

import java.util.Set;

public class ParamService {
    private String token;
    private int idPlanta;
    private String fechaInicio;
    private String fechaTermino;
    private String hora;
    
    /**
     * Unlike the private fields above, metrica, kpis and nodos have package access, so classes in
     * this package can read or replace them without the setters.
     */
    String metrica;
    Set<String> kpis; 
    Set<String>  nodos;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(int idPlanta) {
        this.idPlanta = idPlanta;
    }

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

    public String getMetrica() {
        return metrica;
    }

    public void setMetrica(String metrica) {
        this.metrica = metrica;
    }

    /**
     * Returns the stored set itself, not a copy, so later changes made by the caller are visible
     * here; getKpis behaves the same way.
     */
    public Set<String> getNodos() {
        return nodos;
    }

    public void setNodos(Set<String> nodos) {
        this.nodos = nodos;
    }

    public Set<String> getKpis() {
        return kpis;
    }

    public void setKpis(Set<String> kpis) {
        this.kpis = kpis;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }
}
