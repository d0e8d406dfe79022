/*
 * JPA entity for a named, coded list of subsystems that belongs to one plant, with automatic and
 * deleted flags. Its members are ListOfSubsystemsSubsystems rows that point to it, so the list
 * holds no collection of its own. Name and code can be read and written, while the flags and the
 * plant link can only be set.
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
@Table(name = "list_of_subsystems")
public class ListOfSubsystems implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_list_of_subsystems")
    private Integer idListOfSubsystems;
    @Column(name = "name")
    private String name;
    /**
     * Nothing here makes the code unique, within a plant or overall.
     */
    @Column(name = "code")
    private String code;
    /**
     * The Boolean wrapper allows null alongside true and false.
     */
    @Column(name = "automatic")
    private Boolean automatic;
    /**
     * A flag on the row: setting it to true keeps the row in place, and nothing shown here filters
     * on it.
     */
    @Column(name = "deleted")
    private Boolean deleted;
    // the lists of a removed plant go with it (EstructuraEmpresarialBean.removeEstructuraEmpresarial)
    @JoinColumn(name = "id_planta", referencedColumnName = "id_planta")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Plantas idPlanta;

    public ListOfSubsystems() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAutomatic(Boolean automatic) {
        this.automatic = automatic;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setIdPlanta(Plantas idPlanta) {
        this.idPlanta = idPlanta;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the generated id, 0 before insert, so it shifts once the list is
        // saved.
        hash += (idListOfSubsystems != null ? idListOfSubsystems.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ListOfSubsystems)) {
            return false;
        }
        ListOfSubsystems other = (ListOfSubsystems) object;
        // Lists compare by id alone; two unsaved lists count as equal, whatever their names or
        // codes.
        if ((this.idListOfSubsystems == null && other.idListOfSubsystems != null) || (this.idListOfSubsystems != null && !this.idListOfSubsystems.equals(other.idListOfSubsystems))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ListOfSubsystems[ idListOfSubsystems=" + idListOfSubsystems + " ]";
    }
}
