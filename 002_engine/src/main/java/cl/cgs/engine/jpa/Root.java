/*
 * Maps the root table: a named entry with a produccion flag and the Grafos rows whose idRoot
 * points to it. The list is the inverse side of that relation, so it reflects what the database
 * links rather than driving it. Equality and hashing use only idRoot.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.List;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "root")
public class Root implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_root")
    private Integer idRoot;
    @Column(name = "name")
    private String name;
    /**
     * Boxed Boolean, so it may be true, false or null.
     */
    @Column(name = "produccion")
    private Boolean produccion;
    /**
     * mappedBy makes Grafos.idRoot the owning side: adding or removing entries in this list alone
     * changes nothing in the database. OneToMany is lazy by default, so Hibernate loads the list
     * on first access, which needs an open session.
     */
    @OneToMany(mappedBy = "idRoot")
    private List<Grafos> grafosList;

    public Root() {
    }

    public Boolean getProduccion() {
        return produccion;
    }

    public void setProduccion(Boolean produccion) {
        this.produccion = produccion;
    }

    /**
     * Returns the managed list itself, not a copy, so changes made through it are visible to other
     * holders of this entity.
     */
    public List<Grafos> getGrafosList() {
        return grafosList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 while idRoot is null and its value afterwards, so idRoot 6 hashes to 6.
        hash += (idRoot != null ? idRoot.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Root)) {
            return false;
        }
        Root other = (Root) object;
        // Two unsaved roots compare equal because both idRoot values are null.
        if ((this.idRoot == null && other.idRoot != null) || (this.idRoot != null && !this.idRoot.equals(other.idRoot))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Root[ idRoot=" + idRoot + " ]";
    }
}
