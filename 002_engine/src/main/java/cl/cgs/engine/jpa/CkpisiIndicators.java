/*
 * JPA entity of one row of ckpisi_indicators, holding an indicator value in a large text column
 * and the period bounds desde and hasta as text. It has many-to-one links to its indicator
 * parameter, indicator type, CKPI report and subsystem, each stored from this side through its
 * join column. Only the subsystem link carries Hibernate's @OnDelete cascade, which the database
 * foreign key carries out, so entities already loaded in a session are not told when their rows
 * go. Equality and hash use the generated id alone.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "ckpisi_indicators")
public class CkpisiIndicators implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_ckpisi_indicator")
    private Integer idCkpisiIndicator;
    /**
     * Stored as text here, whereas CkpisiReports keeps desde and hasta as TIMESTAMP dates; this
     * mapping imposes no format on the text.
     */
    @Column(name = "desde")
    private String desde;
    @Column(name = "hasta")
    private String hasta;
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    /**
     * Owning side: this field fills id_indicator_parameter, so setting it is what stores the link.
     * The same holds for the type and report fields below.
     */
    @JoinColumn(name = "id_indicator_parameter", referencedColumnName = "id_indicator_parameter")
    @ManyToOne
    private IndicatorsParameters idIndicatorParameter;
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    @JoinColumn(name = "id_ckpisi_report", referencedColumnName = "id_ckpisi_report")
    @ManyToOne
    private CkpisiReports idCkpisiReport;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystem;

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public CkpisiIndicators() {
    }

    public String getDesde() {
        return desde;
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public String getHasta() {
        return hasta;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public IndicatorsParameters getIdIndicatorParameter() {
        return idIndicatorParameter;
    }

    public void setIdIndicatorParameter(IndicatorsParameters idIndicatorParameter) {
        this.idIndicatorParameter = idIndicatorParameter;
    }

    public IndicatorsType getIdIndicatorType() {
        return idIndicatorType;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public CkpisiReports getIdCkpisiReport() {
        return idCkpisiReport;
    }

    public void setIdCkpisiReport(CkpisiReports idCkpisiReport) {
        this.idCkpisiReport = idCkpisiReport;
    }

    public Subsystems getIdSubsystem() {
        return idSubsystem;
    }

    public void setIdSubsystem(Subsystems idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idCkpisiIndicator != null ? idCkpisiIndicator.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CkpisiIndicators)) {
            return false;
        }
        CkpisiIndicators other = (CkpisiIndicators) object;
        // For example, ids 7 and 7 are equal, 7 and null are not, and two unsaved rows with null
        // ids are equal.
        if ((this.idCkpisiIndicator == null && other.idCkpisiIndicator != null) || (this.idCkpisiIndicator != null && !this.idCkpisiIndicator.equals(other.idCkpisiIndicator))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.CkpisiIndicators[ idCkpisiIndicator=" + idCkpisiIndicator + " ]";
    }
}
