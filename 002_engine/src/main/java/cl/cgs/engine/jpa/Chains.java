/*
 * JPA entity of the chains table, holding a database-generated id, a name and a nickname. It also
 * holds the inverse sides of the relations that Subsystems, Tuplas and SirMesTupleTypeConf own
 * through their idChain property. Equality and hash go by the id alone, so two unsaved instances
 * are equal. An instance's hash also changes when the insert assigns its id, which strands it if
 * it was placed in a HashSet before.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "chains")
public class Chains implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No setter exists; the database assigns the value on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_chain")
    private Integer idChain;
    @Column(name = "name")
    private String name;
    @Column(name = "nickname")
    private String nickname;
    /**
     * mappedBy makes this the inverse side, so the link is written from Subsystems.idChain and
     * adding to this list alone saves nothing. The Tuplas list and the one-to-one below work the
     * same way.
     */
    @OneToMany(mappedBy = "idChain")
    private List<Subsystems> subsystemsList;
    @OneToMany(mappedBy = "idChain")
    private List<Tuplas> tuplasList;
    @OneToOne(mappedBy = "idChain")
    private SirMesTupleTypeConf sirMesTupleTypeConf;

    public Chains() {
    }

    public Integer getIdChain() {
        return idChain;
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

    public List<Subsystems> getSubsystemsList() {
        return subsystemsList;
    }

    public List<Tuplas> getTuplasList() {
        return tuplasList;
    }

    public SirMesTupleTypeConf getSirMesTupleTypeConf() {
        return sirMesTupleTypeConf;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idChain != null ? idChain.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Chains)) {
            return false;
        }
        Chains other = (Chains) object;
        // For example, ids 5 and 5 are equal, 5 and null are not, and null and null are.
        if ((this.idChain == null && other.idChain != null) || (this.idChain != null && !this.idChain.equals(other.idChain))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Chains[ idChain=" + idChain + " ]";
    }
}
