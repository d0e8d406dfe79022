/*
 * Maps one row of raw_reports: a report run over a desde to hasta time window, with the time it
 * was generated, an automatico flag and the chain it belongs to. A caller builds it through the
 * setters and persists it, and the identity column assigns idRawReport. Equality and hashing rest
 * on that key alone.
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
@Table(name = "raw_reports")
public class RawReports implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database sets this key at insert time, so it is null on any instance that has not been
     * written yet.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_raw_report")
    private Integer idRawReport;
    @Column(name = "automatico")
    private Boolean automatico;
    /**
     * TIMESTAMP keeps both date and time. The setter stores the caller's Date object itself, so
     * mutating that Date afterwards changes this entity as well.
     */
    @Column(name = "desde")
    @Temporal(TemporalType.TIMESTAMP)
    private Date desde;
    @Column(name = "hasta")
    @Temporal(TemporalType.TIMESTAMP)
    private Date hasta;
    @Column(name = "generated_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date generatedDate;
    // goes with its chain (a removed plant's report rows)
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains idChain;

    public RawReports() {
    }

    public void setAutomatico(Boolean automatico) {
        this.automatico = automatico;
    }

    public void setDesde(Date desde) {
        this.desde = desde;
    }

    public void setHasta(Date hasta) {
        this.hasta = hasta;
    }

    public void setGeneratedDate(Date generatedDate) {
        this.generatedDate = generatedDate;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    @Override
    public int hashCode() {
        // Yields the key's value, e.g. 15 for idRawReport 15, or 0 while the key is still null.
        int hash = 0;
        hash += (idRawReport != null ? idRawReport.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null and other classes fail here. When both keys are null, neither branch below matches
        // and the method returns true.
        if (!(object instanceof RawReports)) {
            return false;
        }
        RawReports other = (RawReports) object;
        if ((this.idRawReport == null && other.idRawReport != null) || (this.idRawReport != null && !this.idRawReport.equals(other.idRawReport))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Text form carries only the key, e.g. cl.cgs.engine.jpa.RawReports[ idRawReport=3 ].
        return "cl.cgs.engine.jpa.RawReports[ idRawReport=" + idRawReport + " ]";
    }
}
