/*
 * Mutable holder for one Jigsaw status row, filled through its setters. Some fields (duracion,
 * descripcion, flota, horometro, hHist) have setters but no getters, so they are read back only
 * through toString.
 */
package cl.cgs.rmesdata.datasource.jigsaw.stops;

/**
 * Una fila de la respuesta del servicio de estados de Jigsaw: un evento de un
 * equipo con su inicio, termino, duracion, codigo de estado y categoria.
 */
public class JigsawStopContainer {

    /**
     * Start and end are kept as the strings received; nothing parses them or checks that the end
     * follows the start.
     */
    private String time;
    private String timeEnd;
    private int duracion;
    private String equipo;
    private int codigo;
    private String descripcion;
    private String categoria;
    private String comment;
    private String flota;
    /**
     * The numeric fields default to 0 when a row never sets them, so toString prints 0 for them
     * rather than null.
     */
    private int horometro;
    private double hHist;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFlota(String flota) {
        this.flota = flota;
    }

    public void setHorometro(int horometro) {
        this.horometro = horometro;
    }

    public void sethHist(double hHist) {
        this.hHist = hHist;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order and leaves out comment; a null string prints as
        // "null". For example, equipo EQ01, 08:00 to 08:30, duracion 30, codigo 5, descripcion
        // Parada, categoria Demora, flota F1, horometro 1200 and hHist 3.5 give "EQ01 08:00 -
        // 08:30 (30) 5 Parada Demora F1 1200 3.5".
        return equipo + " " + time + " - " + timeEnd + " (" + duracion + ") " + codigo + " " + descripcion + " "
                + categoria + " " + flota + " " + horometro + " " + hHist;
    }
}
