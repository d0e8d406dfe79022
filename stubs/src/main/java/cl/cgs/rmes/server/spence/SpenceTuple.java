// Stand-in for the maker's core library: a stop of the corrective log of a Spence plant. Written from its
// callers.
package cl.cgs.rmes.server.spence;

import cl.cgs.rmes.imported.Tuple;

import java.util.Date;

/** A tuple with the log's own fields; its equivalent duration (hours) is set by SpenceProcessor. */
public class SpenceTuple extends Tuple {

    private int id;
    private boolean validado;
    private String ubicTecnica;
    private Date fechaUltimaMod;
    private double duracionEquivalente;
    private int spenceCodigoTUM;
    private String spenceModo;
    private String nombreEquipoRmes;

    public SpenceTuple() {
    }

    /** Sets the start, in whole seconds since the epoch; the end keeps the duration. */
    public void setFrom(int seconds) {
        from = seconds * 1000L;
        to = from + duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isValidado() {
        return validado;
    }

    public void setValidado(boolean validado) {
        this.validado = validado;
    }

    public boolean getSystemDetention() {
        return isSystemDetention();
    }

    public String getUbicTecnica() {
        return ubicTecnica;
    }

    public void setUbicTecnica(String ubicTecnica) {
        this.ubicTecnica = ubicTecnica;
    }

    public Date getFechaUltimaMod() {
        return fechaUltimaMod;
    }

    public void setFechaUltimaMod(Date fechaUltimaMod) {
        this.fechaUltimaMod = fechaUltimaMod;
    }

    public double getDuracionEquivalente() {
        return duracionEquivalente;
    }

    public void setDuracionEquivalente(double duracionEquivalente) {
        this.duracionEquivalente = duracionEquivalente;
    }

    public int getSpenceCodigoTUM() {
        return spenceCodigoTUM;
    }

    public void setSpenceCodigoTUM(int spenceCodigoTUM) {
        this.spenceCodigoTUM = spenceCodigoTUM;
    }

    public String getSpenceModo() {
        return spenceModo;
    }

    public void setSpenceModo(String spenceModo) {
        this.spenceModo = spenceModo;
    }

    public String getNombreEquipoRmes() {
        return nombreEquipoRmes;
    }

    public void setNombreEquipoRmes(String nombreEquipoRmes) {
        this.nombreEquipoRmes = nombreEquipoRmes;
    }
}
