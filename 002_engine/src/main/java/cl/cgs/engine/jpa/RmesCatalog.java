/*
 * Maps rmes_catalog: one large text value stored per plant and graph number, with a modification
 * timestamp. It is a plain read-write holder with getters and setters for every column except the
 * database-assigned id, which has only a getter. The modification date changes only when a caller
 * sets it. Equality and hashing rest on the id alone.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "rmes_catalog")
public class RmesCatalog implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Plain Integer columns, not relations, so the mapping adds no join or foreign-key check for
     * the plant or the graph.
     */
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "id_grafo")
    private Integer idGrafo;
    /**
     * Lob maps the String to a large text column, so the value is not limited by an ordinary
     * varchar length.
     */
    @Lob
    @Column(name = "value")
    private String value;
    /**
     * No lifecycle callback touches this, so it keeps whatever the caller last set, or null.
     */
    @Column(name = "fecha_modificada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaModificada;

    public RmesCatalog() {
    }

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public Integer getIdGrafo() {
        return idGrafo;
    }

    public void setIdGrafo(Integer idGrafo) {
        this.idGrafo = idGrafo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getFechaModificada() {
        return fechaModificada;
    }

    public void setFechaModificada(Date fechaModificada) {
        this.fechaModificada = fechaModificada;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 while unsaved and the id once assigned, so id 12 hashes to 12.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmesCatalog)) {
            return false;
        }
        RmesCatalog other = (RmesCatalog) object;
        // Unsaved catalogs both hold null ids and so compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmesCatalog[ id=" + id + " ]";
    }
}
