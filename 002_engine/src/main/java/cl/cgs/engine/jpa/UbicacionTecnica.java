/*
 * Maps ubicacion_tecnica, which this class only reads, pairing nickEquipoRmes with nombreSap; with
 * no setters, both values come from rows loaded through JPA.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ubicacion_tecnica")
public class UbicacionTecnica implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "nick_equipo_rmes")
    private String nickEquipoRmes;
    @Column(name = "nombre_sap")
    private String nombreSap;

    public UbicacionTecnica() {
    }

    /**
     * Either getter may return null, since neither column is declared non-null in this mapping.
     */
    public String getNickEquipoRmes() {
        return nickEquipoRmes;
    }

    public String getNombreSap() {
        return nombreSap;
    }

    /**
     * Key-only hash: 0 for a null id, the id value otherwise.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Two loaded rows are equal when their ids match; the two name columns play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UbicacionTecnica)) {
            return false;
        }
        UbicacionTecnica other = (UbicacionTecnica) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.UbicacionTecnica[ id=" + id + " ]";
    }
}
