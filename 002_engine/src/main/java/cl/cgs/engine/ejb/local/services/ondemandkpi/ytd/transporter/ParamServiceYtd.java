/*
 * Mutable parameter holder for a year-to-date service request: a token, a plant id, an end date
 * string, an hour string, and the sets of KPI names and node names to process.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd.transporter;

import java.util.Set;

public class ParamServiceYtd {

    private String token;
    private int idPlanta;
    private String fechaTermino;

    private String hora;

    /**
     * kpis and nodos are package-private, and the setters store the given Set references directly,
     * so later changes to those sets show through the getters.
     */
    Set<String> kpis;

    Set<String> nodos;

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

    public String getFechaTermino() {
        return fechaTermino;
    }

    public void setFechaTermino(String fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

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
