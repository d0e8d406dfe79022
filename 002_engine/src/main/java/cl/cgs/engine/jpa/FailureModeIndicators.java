/*
 * Maps one failure-mode indicator value. Each row holds a large text value tied to an indicator
 * parameter, an indicator type, a FailureModeReports row and a subsystem. Only the subsystem link
 * cascades at the database level. The class offers setters only, so it is written from Java and
 * filled by field access on load. The database-issued id alone decides equals and hashCode.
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
@Table(name = "failure_mode_indicators")
public class FailureModeIndicators implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Lob maps the value to a large text column with no varchar length limit.
     */
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    /**
     * The parameter and type links have no OnDelete, so these mappings add no cascade from those
     * tables.
     */
    @JoinColumn(name = "id_indicator_parameter", referencedColumnName = "id_indicator_parameter")
    @ManyToOne
    private IndicatorsParameters idIndicatorParameter;
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    /**
     * The report link has no OnDelete either; deleting a report adds no cascade through this
     * mapping.
     */
    @JoinColumn(name = "id_report", referencedColumnName = "id_report")
    @ManyToOne
    private FailureModeReports idReport;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystem;

    public FailureModeIndicators() {
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public void setIdIndicatorParameter(IndicatorsParameters idIndicatorParameter) {
        this.idIndicatorParameter = idIndicatorParameter;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public void setIdReport(FailureModeReports idReport) {
        this.idReport = idReport;
    }

    public void setIdSubsystem(Subsystems idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    /**
     * Gives 0 before insert and the id's hash after, so the value changes when the row is saved.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Equality looks only at id, so two unsaved indicator rows with null ids compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FailureModeIndicators)) {
            return false;
        }
        FailureModeIndicators other = (FailureModeIndicators) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.FailureModeIndicators[ id=" + id + " ]";
    }
}
