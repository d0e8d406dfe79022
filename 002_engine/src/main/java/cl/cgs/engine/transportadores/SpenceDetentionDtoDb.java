/*
 * Serializable typed record: Date fields for start, end and last change, an int durInSecs, a
 * Boolean validado and string codes. It has no behaviour. Every Date is stored and returned by
 * reference, so mutating a Date after setting it also changes this record. It is the typed
 * counterpart of SpenceDetentionDtoApi, which uses String dates and adds level fields.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;
import java.util.Date;

/**
 * A detention as read from the database for the detentions API.
 */
public class SpenceDetentionDtoDb implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * Boxed Boolean, so three states are possible: true, false and null when unset.
     */
    private Boolean validado;
    private Date fechaHoraInicio;
    private Date fechaHoraTermino;
    /**
     * An int count of seconds caps a duration at Integer.MAX_VALUE, about 68 years. A duration
     * computed as a long must be narrowed before setDurInSecs accepts it.
     */
    private int durInSecs;
    /**
     * Unlike durInSecs this is a double and can hold fractions; this class does not derive it from
     * durInSecs or from the two dates.
     */
    private double duracionEquivalente;
    private String codigoEquipoRmes;
    private String nombreEquipoRmes;
    private String tipo;
    private String codigoModo;
    private String comentario;
    private String ubicTecnica;
    private Date fechaUltimaMod;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getValidado() {
        return validado;
    }

    public void setValidado(Boolean validado) {
        this.validado = validado;
    }

    public Date getFechaHoraInicio() {
        return fechaHoraInicio;
    }

    public void setFechaHoraInicio(Date fechaHoraInicio) {
        this.fechaHoraInicio = fechaHoraInicio;
    }

    public Date getFechaHoraTermino() {
        return fechaHoraTermino;
    }

    public void setFechaHoraTermino(Date fechaHoraTermino) {
        this.fechaHoraTermino = fechaHoraTermino;
    }

    public int getDurInSecs() {
        return durInSecs;
    }

    public void setDurInSecs(int durInSecs) {
        this.durInSecs = durInSecs;
    }

    public double getDuracionEquivalente() {
        return duracionEquivalente;
    }

    public void setDuracionEquivalente(double duracionEquivalente) {
        this.duracionEquivalente = duracionEquivalente;
    }

    public String getCodigoEquipoRmes() {
        return codigoEquipoRmes;
    }

    public void setCodigoEquipoRmes(String codigoEquipoRmes) {
        this.codigoEquipoRmes = codigoEquipoRmes;
    }

    public String getNombreEquipoRmes() {
        return nombreEquipoRmes;
    }

    public void setNombreEquipoRmes(String nombreEquipoRmes) {
        this.nombreEquipoRmes = nombreEquipoRmes;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCodigoModo() {
        return codigoModo;
    }

    public void setCodigoModo(String codigoModo) {
        this.codigoModo = codigoModo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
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
}
