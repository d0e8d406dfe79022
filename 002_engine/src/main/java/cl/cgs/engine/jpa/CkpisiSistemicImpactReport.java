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
@Table(name = "ckpisi_sistemic_impact_report")
public class CkpisiSistemicImpactReport implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "sir_id")
    private Integer sirId;
    @JoinColumn(name = "sir_id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    private Chains sirIdChain;
    @JoinColumn(name = "sir_sirt_id_fm", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdFm;
    @JoinColumn(name = "sir_sirt_id_type", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdType;

    public CkpisiSistemicImpactReport() {
    }

    public SistemicImpactReportType getSirSirtIdFm() {
        return sirSirtIdFm;
    }

    public SistemicImpactReportType getSirSirtIdType() {
        return sirSirtIdType;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sirId != null ? sirId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CkpisiSistemicImpactReport)) {
            return false;
        }
        CkpisiSistemicImpactReport other = (CkpisiSistemicImpactReport) object;
        if ((this.sirId == null && other.sirId != null) || (this.sirId != null && !this.sirId.equals(other.sirId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.CkpisiSistemicImpactReport[ sirId=" + sirId + " ]";
    }
}
