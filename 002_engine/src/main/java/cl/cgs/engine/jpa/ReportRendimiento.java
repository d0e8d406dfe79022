/*
 * Maps a row of report_rendimiento: a period from desde to hasta, its generation time, whether it
 * was produced automatically, a consolidated-history flag and the chain it belongs to. Through
 * IConsolidatedHistory, other code can set the automatic and consolidated flags without knowing it
 * holds this type. Only the id can be read back through Java; the other fields are written through
 * setters and then persisted. Equality and hashing depend only on the database-assigned id.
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
@Table(name = "report_rendimiento")
public class ReportRendimiento implements Serializable, IConsolidatedHistory {

    private static final long serialVersionUID = 1L;
    /**
     * Null until the database inserts the row, since IDENTITY takes the value from the column's
     * auto-increment.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "automatico")
    private Boolean automatico;
    @Column(name = "desde")
    @Temporal(TemporalType.TIMESTAMP)
    private Date desde;
    @Column(name = "hasta")
    @Temporal(TemporalType.TIMESTAMP)
    private Date hasta;
    @Column(name = "generated_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date generatedDate;
    /**
     * Has no initializer, so a new instance holds null here until it is set, unlike the false
     * default in Reports.
     */
    @Column(name = "historico_consolidado")
    private Boolean historicoConsolidado;
    // goes with its chain (a removed plant's report rows)
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains idChain;

    public ReportRendimiento() {
    }

    /**
     * Returns null before the entity has been inserted.
     */
    public Integer getId() {
        return id;
    }

    /**
     * The override marks this as a method of IConsolidatedHistory, so callers can set it on any
     * implementing report row.
     */
    @Override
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

    /**
     * Also comes from IConsolidatedHistory; null is accepted and stored as is.
     */
    @Override
    public void setHistoricoConsolidado(Boolean historicoConsolidado) {
        this.historicoConsolidado = historicoConsolidado;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    @Override
    public int hashCode() {
        // Yields 0 for every unsaved instance and the id's value once saved, so id 7 hashes to 7.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ReportRendimiento)) {
            return false;
        }
        ReportRendimiento other = (ReportRendimiento) object;
        // Null ids on both sides fall through to true, so any two unsaved rows compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ReportRendimiento[ id=" + id + " ]";
    }
}
