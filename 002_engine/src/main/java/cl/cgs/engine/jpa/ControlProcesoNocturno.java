/*
 * Maps one log row for a process run. Each row records the plant by number and nick, the report
 * and process ids, the thread name, start and end times, elapsed hours and minutes, a finished
 * flag, an error flag and a trace text. Every reference is a plain column rather than a relation,
 * so rows carry no foreign keys and no cascade. Only fechaInicio and error have getters; all other
 * fields are written from Java and filled by field access on load.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.time.OffsetDateTime;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "control_proceso_nocturno")
public class ControlProcesoNocturno implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Plain Integer rather than a Plantas relation, so no join is made and nothing cascades when a
     * plant is removed.
     */
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "nick_planta")
    private String nickPlanta;
    @Column(name = "id_reporte")
    private Integer idReporte;
    @Column(name = "id_proceso")
    private String idProceso;
    @Column(name = "thread")
    private String thread;
    /**
     * OffsetDateTime keeps the zone offset alongside the instant. As a java.time type, it is
     * mapped without a Temporal annotation.
     */
    @Column(name = "fecha_inicio")
    private OffsetDateTime fechaInicio;
    @Column(name = "fecha_termino")
    private OffsetDateTime fechaTermino;
    /**
     * Hours and minutes are separate columns that callers fill in. The class does not derive them
     * from fechaInicio and fechaTermino.
     */
    @Column(name = "tiempo_horas")
    private Integer tiempoHoras;
    @Column(name = "tiempo_minutos")
    private Integer tiempoMinutos;
    /**
     * finalizado and error are independent Booleans. A row can therefore be finished with or
     * without an error, and either flag stays null until set.
     */
    @Column(name = "finalizado")
    private Boolean finalizado;
    @Column(name = "error")
    private Boolean error;
    /**
     * Lob maps the trace to a large text column, so a long stack trace fits.
     */
    @Lob
    @Column(name = "trace")
    private String trace;

    public ControlProcesoNocturno() {
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public void setNickPlanta(String nickPlanta) {
        this.nickPlanta = nickPlanta;
    }

    public void setIdReporte(Integer idReporte) {
        this.idReporte = idReporte;
    }

    public void setIdProceso(String idProceso) {
        this.idProceso = idProceso;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public OffsetDateTime getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(OffsetDateTime fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFechaTermino(OffsetDateTime fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    public void setTiempoHoras(Integer tiempoHoras) {
        this.tiempoHoras = tiempoHoras;
    }

    public void setTiempoMinutos(Integer tiempoMinutos) {
        this.tiempoMinutos = tiempoMinutos;
    }

    public void setFinalizado(Boolean finalizado) {
        this.finalizado = finalizado;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * The hash is 0 until the id is issued, then the id's hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Matches on id only; two unsaved log rows with null ids compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ControlProcesoNocturno)) {
            return false;
        }
        ControlProcesoNocturno other = (ControlProcesoNocturno) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ControlProcesoNocturno[ id=" + id + " ]";
    }
}
