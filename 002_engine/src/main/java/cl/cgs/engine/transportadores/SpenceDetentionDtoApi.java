/*
 * Serializable flat record in output form: every date is already a String, both durations are
 * doubles, validado is a primitive int, and the location is kept in ubicTecnica and in nivel1 to
 * nivel5. It contains no conversion logic, so whoever fills it decides the date format and the
 * level values. Compared with SpenceDetentionDtoDb, validado turns from Boolean into int,
 * durInSecs becomes the double duracion and codigoModo appears as modo, so converting between the
 * two needs explicit mapping, not copying by property name.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A detention as the detentions API returns it, with formatted dates and the five levels of its technical location.
 */
public class SpenceDetentionDtoApi implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * Primitive int, so it starts at 0 and cannot express the unset state that the Db record's
     * null Boolean can.
     */
    private int validado;
    private String fechaHoraInicio;
    private String fechaHoraTermino;
    /**
     * A plain double with no unit handling here. The Db record carries an int count of seconds
     * instead, and nothing in this class converts one into the other.
     */
    private double duracion;
    private double duracionEquivalente;
    private String codigoEquipoRmes;
    private String nombreEquipoRmes;
    private String tipo;
    /**
     * Primitive int with no counterpart in SpenceDetentionDtoDb, so it stays 0 unless it is set
     * explicitly.
     */
    private int codigoTUM;
    private String modo;
    private String comentario;
    private String ubicTecnica;
    private String fechaUltimaMod;
    /**
     * The five level fields are independent strings; nothing here derives them from ubicTecnica or
     * checks that they agree with it.
     */
    private String nivel1;
    private String nivel2;
    private String nivel3;
    private String nivel4;
    private String nivel5;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getValidado() {
        return validado;
    }

    public void setValidado(int validado) {
        this.validado = validado;
    }

    public String getFechaHoraInicio() {
        return fechaHoraInicio;
    }

    public void setFechaHoraInicio(String fechaHoraInicio) {
        this.fechaHoraInicio = fechaHoraInicio;
    }

    public String getFechaHoraTermino() {
        return fechaHoraTermino;
    }

    public void setFechaHoraTermino(String fechaHoraTermino) {
        this.fechaHoraTermino = fechaHoraTermino;
    }

    public double getDuracion() {
        return duracion;
    }

    public void setDuracion(double duracion) {
        this.duracion = duracion;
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

    public int getCodigoTUM() {
        return codigoTUM;
    }

    public void setCodigoTUM(int codigoTUM) {
        this.codigoTUM = codigoTUM;
    }

    public String getModo() {
        return modo;
    }

    public void setModo(String modo) {
        this.modo = modo;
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

    public String getFechaUltimaMod() {
        return fechaUltimaMod;
    }

    public void setFechaUltimaMod(String fechaUltimaMod) {
        this.fechaUltimaMod = fechaUltimaMod;
    }

    public String getNivel1() {
        return nivel1;
    }

    public void setNivel1(String nivel1) {
        this.nivel1 = nivel1;
    }

    public String getNivel2() {
        return nivel2;
    }

    public void setNivel2(String nivel2) {
        this.nivel2 = nivel2;
    }

    public String getNivel3() {
        return nivel3;
    }

    public void setNivel3(String nivel3) {
        this.nivel3 = nivel3;
    }

    public String getNivel4() {
        return nivel4;
    }

    public void setNivel4(String nivel4) {
        this.nivel4 = nivel4;
    }

    public String getNivel5() {
        return nivel5;
    }

    public void setNivel5(String nivel5) {
        this.nivel5 = nivel5;
    }
}
