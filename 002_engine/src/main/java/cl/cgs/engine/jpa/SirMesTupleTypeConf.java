/*
 * Maps sir_mes_tuple_type_conf: one block of large text configuration data tied to one chain
 * through a one-to-one link. The data and the chain can be read and set, and Hibernate's OnDelete
 * makes the database remove the row when its chain is deleted. Equality and hashing use only
 * smttId.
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
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "sir_mes_tuple_type_conf")
public class SirMesTupleTypeConf implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database fills smttId on insert through IDENTITY, so it is null on a new instance.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "smtt_id")
    private Integer smttId;
    /**
     * Lob keeps the configuration text in a large text column with no varchar length limit.
     */
    @Lob
    @Column(name = "smtt_data")
    private String smttData;
    // goes with its chain (a removed plant's configuration)
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @OneToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains idChain;

    public SirMesTupleTypeConf() {
    }

    public String getSmttData() {
        return smttData;
    }

    public void setSmttData(String smttData) {
        this.smttData = smttData;
    }

    /**
     * OneToOne loads eagerly by default, so the chain is already present when the configuration is
     * read.
     */
    public Chains getIdChain() {
        return idChain;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 while smttId is null and its value after insert, so smttId 8 hashes to 8.
        hash += (smttId != null ? smttId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SirMesTupleTypeConf)) {
            return false;
        }
        SirMesTupleTypeConf other = (SirMesTupleTypeConf) object;
        // Two unsaved configurations, both with null smttId, compare equal.
        if ((this.smttId == null && other.smttId != null) || (this.smttId != null && !this.smttId.equals(other.smttId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SirMesTupleTypeConf[ smttId=" + smttId + " ]";
    }
}
