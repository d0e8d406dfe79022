/*
 * Maps tsdbd_token_api_indicators, which this class only reads: there are no setters, and the only
 * getter returns dsKeyExp. Nothing here sets dsKey or dsKeyExp, so their values come from rows
 * loaded through JPA, and instances are compared by the generated co column alone.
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
@Table(name = "tsdbd_token_api_indicators")
public class TsdbdTokenApiIndicators implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "co")
    private Integer co;
    /**
     * dsKey is mapped but has no getter here, so code outside the class cannot read it through
     * this entity.
     */
    @Column(name = "ds_key")
    private String dsKey;
    @Column(name = "ds_key_exp")
    private String dsKeyExp;

    public TsdbdTokenApiIndicators() {
    }

    public String getDsKeyExp() {
        return dsKeyExp;
    }

    /**
     * Hash from co alone: 0 while it is null, the co value otherwise.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (co != null ? co.hashCode() : 0);
        return hash;
    }

    /**
     * Rows with equal co values are equal regardless of their dsKey or dsKeyExp contents.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TsdbdTokenApiIndicators)) {
            return false;
        }
        TsdbdTokenApiIndicators other = (TsdbdTokenApiIndicators) object;
        if ((this.co == null && other.co != null) || (this.co != null && !this.co.equals(other.co))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.TsdbdTokenApiIndicators[ co=" + co + " ]";
    }
}
