/*
 * JPA entity for indicator_validation rows. Each row records, for one plant and one report, a
 * generation day, start and end timestamps, the report hour, a Boolean state and a large data
 * text. Plant and report are plain integer ids rather than relations, so nothing loads, checks or
 * cascades through them. The named query finds the rows of one plant for one generation day.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "indicator_validation")
@NamedQueries({
    // Both :fechaGeneracion and :idPlanta must be bound by name before the query runs. Binding
    // null for either matches no row, because = against NULL is never true in SQL.
    @NamedQuery(name = "IndicatorValidation.findByFechaGeneracionAndPlant", query = "SELECT i FROM IndicatorValidation i WHERE i.fechaGeneracion = :fechaGeneracion AND i.idPlanta = :idPlanta")})
public class IndicatorValidation implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "id_reporte")
    private Integer idReporte;
    // TemporalType.DATE stores only year, month and day, so any time of day in the Date set here
    // is lost on save.
    @Column(name = "fecha_generacion")
    @Temporal(TemporalType.DATE)
    private Date fechaGeneracion;
    // Unlike fechaGeneracion, TIMESTAMP keeps both the date and the time of day.
    @Column(name = "fecha_inicio")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaInicio;
    @Column(name = "fecha_termino")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaTermino;
    // The report hour is free text; nothing here checks its format.
    @Column(name = "hora_reporte")
    private String horaReporte;
    // The Boolean wrapper lets the column hold null as well as true and false.
    @Column(name = "estado")
    private Boolean estado;
    // Large text kept as-is; its structure is up to the code that writes and reads it.
    @Lob
    @Column(name = "datos")
    private String datos;

    public IndicatorValidation() {
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public void setIdReporte(Integer idReporte) {
        this.idReporte = idReporte;
    }

    public void setFechaGeneracion(Date fechaGeneracion) {
        this.fechaGeneracion = fechaGeneracion;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaTermino() {
        return fechaTermino;
    }

    public void setFechaTermino(Date fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    public String getHoraReporte() {
        return horaReporte;
    }

    public void setHoraReporte(String horaReporte) {
        this.horaReporte = horaReporte;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // While the id is unassigned the hash is 0, and it changes once the database fills the id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorValidation)) {
            return false;
        }
        IndicatorValidation other = (IndicatorValidation) object;
        // Unsaved instances, whose ids are both null, are treated as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorValidation[ id=" + id + " ]";
    }
}
