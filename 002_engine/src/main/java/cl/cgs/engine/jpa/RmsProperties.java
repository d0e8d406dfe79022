/*
 * Maps rms_properties: one large text value with the user who last changed it and creation and
 * modification timestamps. Every column except the id has a getter and a setter, and the
 * timestamps and user change only when a caller sets them. Equality and hashing use only the
 * database-assigned id.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "rms_properties")
public class RmsProperties implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Lob stores the String in a large text column instead of a length-limited varchar.
     */
    @Lob
    @Column(name = "value")
    private String value;
    /**
     * A free-form String with no link to any user entity, so whatever the caller passes is stored.
     */
    @Column(name = "usuario_mod")
    private String usuarioMod;
    /**
     * No lifecycle callback fills this or fechaModificada, so both stay null unless a caller sets
     * them before saving.
     */
    @Column(name = "fecha_creada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreada;
    @Column(name = "fecha_modificada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaModificada;

    public RmsProperties() {
    }

    public Integer getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getUsuarioMod() {
        return usuarioMod;
    }

    public Date getFechaCreada() {
        return fechaCreada;
    }

    public Date getFechaModificada() {
        return fechaModificada;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUsuarioMod(String usuarioMod) {
        this.usuarioMod = usuarioMod;
    }

    public void setFechaCreada(Date fechaCreada) {
        this.fechaCreada = fechaCreada;
    }

    public void setFechaModificada(Date fechaModificada) {
        this.fechaModificada = fechaModificada;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 while unsaved and the id's value once assigned, for example 1 for id 1.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmsProperties)) {
            return false;
        }
        RmsProperties other = (RmsProperties) object;
        // Two unsaved properties compare equal because both ids are null.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmsProperties[ id=" + id + " ]";
    }
}
