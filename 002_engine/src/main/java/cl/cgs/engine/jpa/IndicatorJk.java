/*
 * Maps one row of indicator_jk: a text value tied to a ReportJk row and to a subsystem. Both links
 * are eager many-to-one foreign keys by default. Only the subsystem link has a delete action,
 * applied by the database's foreign key, so entities already in memory are not updated when it
 * fires. Identity is the generated id alone.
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
@Table(name = "indicator_jk")
public class IndicatorJk implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation leaves this null on a new instance until the insert runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Stored in a large character column rather than a bounded varchar.
     */
    @Lob
    @Column(name = "value")
    private String value;
    /**
     * References the report's id column with no delete action, unlike the subsystem link below.
     */
    @JoinColumn(name = "id_report_jk", referencedColumnName = "id")
    @ManyToOne
    private ReportJk idReportJk;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystem;

    public IndicatorJk() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ReportJk getIdReportJk() {
        return idReportJk;
    }

    public void setIdReportJk(ReportJk idReportJk) {
        this.idReportJk = idReportJk;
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
        // The hash is 0 while id is null, and an id of 5 gives 5.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorJk)) {
            return false;
        }
        IndicatorJk other = (IndicatorJk) object;
        // Null or foreign-type arguments fail the instanceof test; two unsaved instances compare
        // equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorJk[ id=" + id + " ]";
    }
}
