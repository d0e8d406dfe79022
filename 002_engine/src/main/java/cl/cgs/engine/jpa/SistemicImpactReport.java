/*
 * Maps one row of sistemic_impact_report: a database-generated key, an automatic flag, a creation
 * timestamp and a from/to time window, plus foreign keys to a chain, a subsystem and two rows of
 * SistemicImpactReportType. Callers fill a new instance through the setters and hand it to a JPA
 * persistence context, then read the key back through getSirId. Equality, hash and text form all
 * rest on that key alone, so an instance has no stable identity until it has been inserted.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "sistemic_impact_report")
public class SistemicImpactReport implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY the database assigns sir_id during the insert; the field stays null until
     * then, and getSirId is the only way to read it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "sir_id")
    private Integer sirId;
    @Column(name = "sir_automatic")
    private Boolean sirAutomatic;
    @Column(name = "sir_creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sirCreationDate;
    /**
     * sirFrom and sirTo keep date and time; nothing in this class checks that sirFrom comes before
     * sirTo.
     */
    @Column(name = "sir_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sirFrom;
    @Column(name = "sir_to")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sirTo;
    // goes with its chain (a removed plant's report rows)
    @JoinColumn(name = "sir_id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains sirIdChain;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "sir_id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems sirIdSubsystem;
    /**
     * sirSirtIdFm and sirSirtIdType are two separate foreign keys into the same
     * sistemic_impact_report_type table; unlike the chain and subsystem links they carry no
     * OnDelete, so no database-side cascade is declared for them here.
     */
    @JoinColumn(name = "sir_sirt_id_fm", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdFm;
    @JoinColumn(name = "sir_sirt_id_type", referencedColumnName = "sirt_id")
    @ManyToOne
    private SistemicImpactReportType sirSirtIdType;

    public SistemicImpactReport() {
    }

    public Integer getSirId() {
        return sirId;
    }

    public void setSirAutomatic(Boolean sirAutomatic) {
        this.sirAutomatic = sirAutomatic;
    }

    public void setSirCreationDate(Date sirCreationDate) {
        this.sirCreationDate = sirCreationDate;
    }

    public void setSirFrom(Date sirFrom) {
        this.sirFrom = sirFrom;
    }

    public void setSirTo(Date sirTo) {
        this.sirTo = sirTo;
    }

    public void setSirIdChain(Chains sirIdChain) {
        this.sirIdChain = sirIdChain;
    }

    public void setSirIdSubsystem(Subsystems sirIdSubsystem) {
        this.sirIdSubsystem = sirIdSubsystem;
    }

    public SistemicImpactReportType getSirSirtIdFm() {
        return sirSirtIdFm;
    }

    public void setSirSirtIdFm(SistemicImpactReportType sirSirtIdFm) {
        this.sirSirtIdFm = sirSirtIdFm;
    }

    public SistemicImpactReportType getSirSirtIdType() {
        return sirSirtIdType;
    }

    public void setSirSirtIdType(SistemicImpactReportType sirSirtIdType) {
        this.sirSirtIdType = sirSirtIdType;
    }

    /**
     * A null key hashes to 0; otherwise the Integer hash is the key itself, e.g. sir_id 17 gives
     * 17. The value changes when the insert assigns the key, so a hash-based collection that held
     * the instance before then no longer finds it under its new hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sirId != null ? sirId.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only the key: two instances with null keys count as equal, a non-null key must
     * match exactly, and the instanceof check returns false for null or any other type.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SistemicImpactReport)) {
            return false;
        }
        SistemicImpactReport other = (SistemicImpactReport) object;
        if ((this.sirId == null && other.sirId != null) || (this.sirId != null && !this.sirId.equals(other.sirId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SistemicImpactReport[ sirId=" + sirId + " ]";
    }
}
