/*
 * Maps one row of ckpisi_sistemic_impact_report. Each row is a time window from sirFrom to sirTo,
 * tied to a chain, a subsystem and two rows of SistemicImpactReportType: one held as the type and
 * one under the Fm column. The database issues sirId on insert, and equals and hashCode depend on
 * that id alone. The annotations sit on fields, so the persistence provider reads and writes the
 * fields directly, which is why sirId can be stored and loaded without any accessor.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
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
@Table(name = "ckpisi_sistemic_impact_report")
public class CkpisiSistemicImpactReport implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted; with IDENTITY the provider runs the insert at persist time
     * so that it can read the new key back.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "sir_id")
    private Integer sirId;
    // goes with its chain (a removed plant's report rows)
    @JoinColumn(name = "sir_id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains sirIdChain;
    /**
     * This field and sirSirtIdType reach the same sirt_id key through two different join columns.
     * Neither has OnDelete, so their generated foreign keys get no cascade.
     */
    @JoinColumn(name = "sir_sirt_id_fm", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdFm;
    @JoinColumn(name = "sir_sirt_id_type", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdType;
    /**
     * TIMESTAMP keeps both the date and the time of day at each end of the window.
     */
    @Column(name = "sir_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sirFrom;
    @Column(name = "sir_to")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sirTo;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "sir_id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems sirIdSubsystem;

    public CkpisiSistemicImpactReport() {
    }

    public SistemicImpactReportType getSirSirtIdFm() {
        return sirSirtIdFm;
    }

    public SistemicImpactReportType getSirSirtIdType() {
        return sirSirtIdType;
    }

    public Chains getSirIdChain() {
        return sirIdChain;
    }

    public void setSirIdChain(Chains sirIdChain) {
        this.sirIdChain = sirIdChain;
    }

    public void setSirSirtIdFm(SistemicImpactReportType sirSirtIdFm) {
        this.sirSirtIdFm = sirSirtIdFm;
    }

    public void setSirSirtIdType(SistemicImpactReportType sirSirtIdType) {
        this.sirSirtIdType = sirSirtIdType;
    }

    public Date getSirFrom() {
        return sirFrom;
    }

    public void setSirFrom(Date sirFrom) {
        this.sirFrom = sirFrom;
    }

    public Date getSirTo() {
        return sirTo;
    }

    public void setSirTo(Date sirTo) {
        this.sirTo = sirTo;
    }

    public Subsystems getSirIdSubsystem() {
        return sirIdSubsystem;
    }

    public void setSirIdSubsystem(Subsystems sirIdSubsystem) {
        this.sirIdSubsystem = sirIdSubsystem;
    }

    /**
     * Returns 0 while sirId is null and the id's own hash afterwards, so an object's hash changes
     * once it is saved; an unsaved row placed in a hash-based set will not be found there after
     * insert.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sirId != null ? sirId.hashCode() : 0);
        return hash;
    }

    /**
     * Compares by sirId only. Two rows with ids 5 and 5 match even if every other field differs.
     * Two unsaved rows, both with null ids, also match: both halves of the test are false, so the
     * method returns true.
     */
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
