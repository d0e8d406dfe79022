/*
 * Maps sistemic_impact_report_processor, which in this mapping holds only its generated key
 * sirp_id. SistemicImpactReportType rows point at it through sirt_sirp_id, so a processor row
 * serves as the target of that foreign key; nothing in this class sets the key, which the database
 * fills on insert.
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
@Table(name = "sistemic_impact_report_processor")
public class SistemicImpactReportProcessor implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "sirp_id")
    private Integer sirpId;

    public SistemicImpactReportProcessor() {
    }

    /**
     * Returns 0 while sirp_id is null and the key value once the row has been inserted.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sirpId != null ? sirpId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemicImpactReportProcessor)) {
            return false;
        }
        SistemicImpactReportProcessor other = (SistemicImpactReportProcessor) object;
        if ((this.sirpId == null && other.sirpId != null) || (this.sirpId != null && !this.sirpId.equals(other.sirpId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SistemicImpactReportProcessor[ sirpId=" + sirpId + " ]";
    }
}
