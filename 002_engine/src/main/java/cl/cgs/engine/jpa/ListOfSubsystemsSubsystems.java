/*
 * JPA join entity linking one subsystem list to one subsystem, one row per membership, with its
 * own generated id. Both links carry a database-level cascade, so a membership row disappears when
 * either its list or its subsystem is deleted. Rows are built through the two setters and
 * identified only by the generated id.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "list_of_subsystems_subsystems")
public class ListOfSubsystemsSubsystems implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A surrogate id for the membership, so nothing in this mapping stops the same list and
     * subsystem pair from being stored twice.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // a list's members go with the list
    @JoinColumn(name = "id_list_of_subsystems", referencedColumnName = "id_list_of_subsystems")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ListOfSubsystems idListOfSubsystems;
    // and with the subsystem (a removed plant's subsystems)
    @JoinColumn(name = "id_subsystems", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystems;

    public ListOfSubsystemsSubsystems() {
    }

    public void setIdListOfSubsystems(ListOfSubsystems idListOfSubsystems) {
        this.idListOfSubsystems = idListOfSubsystems;
    }

    public void setIdSubsystems(Subsystems idSubsystems) {
        this.idSubsystems = idSubsystems;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 until the id is assigned, and the id's hash after that.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ListOfSubsystemsSubsystems)) {
            return false;
        }
        ListOfSubsystemsSubsystems other = (ListOfSubsystemsSubsystems) object;
        // Equality ignores both links, so two memberships are equal only when their ids match or
        // both are null.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ListOfSubsystemsSubsystems[ id=" + id + " ]";
    }
}
