/*
 * Maps one stop record. Each row holds an equipment code, a start time, a duration and a cost,
 * text fields for type, order, impact, symptom, mode, cause and comment, and a flag for whether
 * the stop halts the system. The class has getters but no setters, so Java code reads these rows
 * while the provider fills them through field access. idChain is kept as a raw number, with no
 * getter and no relation.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "etl_pi_runstop")
public class EtlPiRunstop implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * A plain Integer, not a Chains relation, so no join or cascade follows from it.
     */
    @Column(name = "id_chain")
    private Integer idChain;
    @Column(name = "codigo_equipo")
    private String codigoEquipo;
    @Column(name = "fecha_hora_inicio")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaHoraInicio;
    /**
     * A Long whose unit this class does not define; a NULL column yields null.
     */
    @Column(name = "duracion")
    private Long duracion;
    /**
     * Every field is a boxed type, so any column may load as null, and callers must check before
     * unboxing values such as cost or detieneSistema.
     */
    @Column(name = "costo")
    private Double costo;
    @Column(name = "tipo")
    private String tipo;
    @Column(name = "orden")
    private String orden;
    @Column(name = "impacto")
    private String impacto;
    @Column(name = "sintoma")
    private String sintoma;
    @Column(name = "modo")
    private String modo;
    @Column(name = "causa")
    private String causa;
    @Column(name = "detiene_sistema")
    private Boolean detieneSistema;
    @Column(name = "comentario")
    private String comentario;

    public EtlPiRunstop() {
    }

    public String getCodigoEquipo() {
        return codigoEquipo;
    }

    public Date getFechaHoraInicio() {
        return fechaHoraInicio;
    }

    public Long getDuracion() {
        return duracion;
    }

    public Double getCosto() {
        return costo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getOrden() {
        return orden;
    }

    public String getImpacto() {
        return impacto;
    }

    public String getSintoma() {
        return sintoma;
    }

    public String getModo() {
        return modo;
    }

    public String getCausa() {
        return causa;
    }

    public Boolean getDetieneSistema() {
        return detieneSistema;
    }

    public String getComentario() {
        return comentario;
    }

    /**
     * Returns 0 while id is null and the id's hash once the row has one.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Compares by id only, so records with equal ids match even if their contents differ.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EtlPiRunstop)) {
            return false;
        }
        EtlPiRunstop other = (EtlPiRunstop) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.EtlPiRunstop[ id=" + id + " ]";
    }
}
