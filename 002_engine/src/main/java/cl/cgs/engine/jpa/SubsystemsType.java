/*
 * Maps subsystems_type, which in this mapping exposes only its generated key. Subsystems rows
 * reference it through id_subsystem_type, and getIdSubsystemType returns the key that such rows
 * store.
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
@Table(name = "subsystems_type")
public class SubsystemsType implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_subsystem_type")
    private Integer idSubsystemType;

    public SubsystemsType() {
    }

    public Integer getIdSubsystemType() {
        return idSubsystemType;
    }

    /**
     * Key-only hash: 0 for an unsaved row, the id itself otherwise, e.g. 3 for id 3.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idSubsystemType != null ? idSubsystemType.hashCode() : 0);
        return hash;
    }

    /**
     * Two types are equal when their keys match or when both keys are null.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SubsystemsType)) {
            return false;
        }
        SubsystemsType other = (SubsystemsType) object;
        if ((this.idSubsystemType == null && other.idSubsystemType != null) || (this.idSubsystemType != null && !this.idSubsystemType.equals(other.idSubsystemType))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SubsystemsType[ idSubsystemType=" + idSubsystemType + " ]";
    }
}
