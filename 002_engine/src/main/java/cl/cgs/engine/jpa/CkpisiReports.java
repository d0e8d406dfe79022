/*
 * JPA entity of one CKPI report row in ckpisi_reports, recording whether it was automatic, plus
 * its period and generation time as TIMESTAMP values. Its many-to-one links to its chain and
 * report type are both stored from this side. Apart from the id getter the class offers only
 * setters, so the shown code fills and persists rows, while CkpisiIndicators rows point back to a
 * report through id_ckpisi_report. Equality and hash go by the id alone.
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
@Table(name = "ckpisi_reports")
public class CkpisiReports implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_ckpisi_report")
    private Integer idCkpisiReport;
    /**
     * Boxed, so the column stays null if setAutomatico is never called.
     */
    @Column(name = "automatico")
    private Boolean automatico;
    /**
     * TIMESTAMP keeps the time of day, not just the date, for desde, hasta and generatedDate
     * alike.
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
    @JoinColumn(name = "id_report_type", referencedColumnName = "id_report_type")
    @ManyToOne
    private ReportsType idReportType;

    public CkpisiReports() {
    }

    /**
     * Null until the row is inserted, because the database assigns the value.
     */
    public Integer getIdCkpisiReport() {
        return idCkpisiReport;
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

    public void setIdReportType(ReportsType idReportType) {
        this.idReportType = idReportType;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCkpisiReport != null ? idCkpisiReport.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CkpisiReports)) {
            return false;
        }
        CkpisiReports other = (CkpisiReports) object;
        // For example, ids 3 and 3 are equal, 3 and null are not, and two unsaved reports with
        // null ids are equal.
        if ((this.idCkpisiReport == null && other.idCkpisiReport != null) || (this.idCkpisiReport != null && !this.idCkpisiReport.equals(other.idCkpisiReport))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.CkpisiReports[ idCkpisiReport=" + idCkpisiReport + " ]";
    }
}
