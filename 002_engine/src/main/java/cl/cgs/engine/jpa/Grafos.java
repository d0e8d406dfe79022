/*
 * Maps a row of grafos: a named record with a parent id, two Boolean flags, a link to a Root and
 * the Plantas rows that point back at it. The parent is kept as a bare integer, while the plants
 * come from the inverse side of a mapped relation. Equality and hashing use only the generated
 * key.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "grafos")
public class Grafos implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database fills this key on insert, so getIdGrafo returns null for an instance that has
     * not been persisted yet.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_grafo")
    private Integer idGrafo;
    @Column(name = "nombre_grafo")
    private String nombreGrafo;
    /**
     * Stored as a plain Integer column, not a relation, so JPA loads no entity for it and declares
     * no foreign key for it.
     */
    @Column(name = "id_padre")
    private Integer idPadre;
    /**
     * Boxed Boolean, so the column may be null; unboxing getEliminado() or getContainerDeleted()
     * in a condition throws NullPointerException in that case.
     */
    @Column(name = "eliminado")
    private Boolean eliminado;
    @Column(name = "container_deleted")
    private Boolean containerDeleted;
    @JoinColumn(name = "id_root", referencedColumnName = "id_root")
    @ManyToOne
    private Root idRoot;
    /**
     * Inverse side of the relation: Plantas.idGrafo owns the foreign key, so adding to or removing
     * from this list writes nothing; the plant's own idGrafo must be set instead.
     */
    @OneToMany(mappedBy = "idGrafo")
    private List<Plantas> plantasList;

    public Grafos() {
    }

    public Integer getIdGrafo() {
        return idGrafo;
    }

    public String getNombreGrafo() {
        return nombreGrafo;
    }

    public void setNombreGrafo(String nombreGrafo) {
        this.nombreGrafo = nombreGrafo;
    }

    public Integer getIdPadre() {
        return idPadre;
    }

    public void setIdPadre(Integer idPadre) {
        this.idPadre = idPadre;
    }

    public Boolean getEliminado() {
        return eliminado;
    }

    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    public Boolean getContainerDeleted() {
        return containerDeleted;
    }

    public void setContainerDeleted(Boolean containerDeleted) {
        this.containerDeleted = containerDeleted;
    }

    public Root getIdRoot() {
        return idRoot;
    }

    public void setIdRoot(Root idRoot) {
        this.idRoot = idRoot;
    }

    /**
     * Returns the field itself, which has no initializer, so a new unsaved instance yields null
     * rather than an empty list.
     */
    public List<Plantas> getPlantasList() {
        return plantasList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 before the key exists and the key's hash after, so idGrafo 12 hashes to
        // 12.
        hash += (idGrafo != null ? idGrafo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Grafos)) {
            return false;
        }
        Grafos other = (Grafos) object;
        // Matches on the key only, and two unsaved instances with null keys compare equal.
        if ((this.idGrafo == null && other.idGrafo != null) || (this.idGrafo != null && !this.idGrafo.equals(other.idGrafo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Grafos[ idGrafo=" + idGrafo + " ]";
    }
}
