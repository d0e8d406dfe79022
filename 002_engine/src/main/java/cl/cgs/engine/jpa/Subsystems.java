/*
 * Maps one node of the subsystems table: name, nickname, leaf and deleted flags, the parent's id,
 * the owning chain and a SubsystemsType. The hierarchy is kept as a raw Integer parentSubsystem
 * rather than an entity link, so moving up the tree means loading the parent by that id.
 * SistemicImpactReport and SistemicImpactReportData reference rows here with database-side cascade
 * on delete, so deleting a subsystem row deletes their rows too. Alone among these entities it
 * offers a constructor taking the key and a setter for it.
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

@Entity
@Table(name = "subsystems")
public class Subsystems implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_subsystem")
    private Integer idSubsystem;
    @Column(name = "name")
    private String name;
    @Column(name = "nickname")
    private String nickname;
    /**
     * Boolean wrappers, so isleaf and deleted are null when their columns are null; unboxing such
     * a value into a boolean throws a NullPointerException.
     */
    @Column(name = "isleaf")
    private Boolean isleaf;
    @Column(name = "deleted")
    private Boolean deleted;
    /**
     * Holds the parent's id_subsystem as a plain number with no foreign key declared by this
     * mapping; null gives no parent link.
     */
    @Column(name = "parent_subsystem")
    private Integer parentSubsystem;
    /**
     * A plain ManyToOne with no cascade, so the chain passed to setIdChain must already be
     * persistent when this row is flushed.
     */
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    private Chains idChain;
    @JoinColumn(name = "id_subsystem_type", referencedColumnName = "id_subsystem_type")
    @ManyToOne
    private SubsystemsType idSubsystemType;

    public Subsystems() {
    }

    /**
     * Builds an instance that carries only a key, e.g. new Subsystems(5), which equals any loaded
     * Subsystems with id 5, because equality uses the key alone.
     */
    public Subsystems(Integer idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    public Integer getIdSubsystem() {
        return idSubsystem;
    }

    /**
     * The key is normally assigned by the database on insert; changing it also changes what
     * hashCode and equals return.
     */
    public void setIdSubsystem(Integer idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getIsleaf() {
        return isleaf;
    }

    public void setIsleaf(Boolean isleaf) {
        this.isleaf = isleaf;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getParentSubsystem() {
        return parentSubsystem;
    }

    public void setParentSubsystem(Integer parentSubsystem) {
        this.parentSubsystem = parentSubsystem;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    public SubsystemsType getIdSubsystemType() {
        return idSubsystemType;
    }

    public void setIdSubsystemType(SubsystemsType idSubsystemType) {
        this.idSubsystemType = idSubsystemType;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idSubsystem != null ? idSubsystem.hashCode() : 0);
        return hash;
    }

    /**
     * Two subsystems are equal when their keys match or both are null; name, parent and flags play
     * no part.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Subsystems)) {
            return false;
        }
        Subsystems other = (Subsystems) object;
        if ((this.idSubsystem == null && other.idSubsystem != null) || (this.idSubsystem != null && !this.idSubsystem.equals(other.idSubsystem))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Subsystems[ idSubsystem=" + idSubsystem + " ]";
    }
}
