/*
 * Maps the header of a cluster extended report for one chain: its creation date, the window it
 * covers from from_report to to_report, and flags for automatic runs and consolidated history.
 * Because it implements IConsolidatedHistory, code written against that interface can set both
 * flags without knowing the concrete class. ClusterExtendedIndicator rows point at this header and
 * are removed by the database along with it.
 */
package cl.cgs.engine.jpa;

import cl.cgs.engine.interfaces.IConsolidatedHistory;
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
@Table(name = "cluster_extended_report")
public class ClusterExtendedReport implements Serializable, IConsolidatedHistory {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Both setAutomatic and setAutomatico write this field, so the last call made decides the
     * stored value.
     */
    @Column(name = "automatic")
    private Boolean automatic;
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    /**
     * TIMESTAMP keeps the time of day at both ends of the covered window.
     */
    @Column(name = "from_report")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fromReport;
    @Column(name = "to_report")
    @Temporal(TemporalType.TIMESTAMP)
    private Date toReport;
    /**
     * Boxed Boolean, so it stays null until the interface setter below is called.
     */
    @Column(name = "historico_consolidado")
    private Boolean historicoConsolidado;
    // goes with its chain (a removed plant's report rows)
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains idChain;

    public ClusterExtendedReport() {
    }

    public void setAutomatic(Boolean automatic) {
        this.automatic = automatic;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setFromReport(Date fromReport) {
        this.fromReport = fromReport;
    }

    public void setToReport(Date toReport) {
        this.toReport = toReport;
    }

    @Override
    public void setHistoricoConsolidado(Boolean historicoConsolidado) {
        this.historicoConsolidado = historicoConsolidado;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    /**
     * The interface's name for the same automatic column. A caller typed as IConsolidatedHistory
     * and one typed as this class both write the same field.
     */
    @Override
    public void setAutomatico(Boolean automatico) {
        this.automatic = automatico;
    }

    /**
     * The hash is 0 while id is null and the id's hash after insert, so it changes once the row is
     * saved.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Compares by id only; two unsaved headers, both with null ids, are treated as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClusterExtendedReport)) {
            return false;
        }
        ClusterExtendedReport other = (ClusterExtendedReport) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ClusterExtendedReport[ id=" + id + " ]";
    }
}
