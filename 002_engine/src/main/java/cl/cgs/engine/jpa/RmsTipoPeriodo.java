/*
 * Lookup entity for rms_tipo_periodo: a database-numbered period-type name referenced by
 * RmsAjustePeriodos, with only the name readable. Equality follows the id.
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
@Table(name = "rms_tipo_periodo")
public class RmsTipoPeriodo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * No setter, so JPA fills it from the row through field access.
     */
    @Column(name = "name")
    private String name;

    public RmsTipoPeriodo() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields 0 for an unsaved instance; id 5 hashes to 5.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmsTipoPeriodo)) {
            return false;
        }
        RmsTipoPeriodo other = (RmsTipoPeriodo) object;
        // Two instances without ids compare equal; otherwise the ids must match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmsTipoPeriodo[ id=" + id + " ]";
    }
}
