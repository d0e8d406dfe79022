/*
 * Maps one row of indicator_performance: a text value tied to an indicator type, a metric, a
 * ReportPerformance row and a subsystem. All four links are eager many-to-one foreign keys by
 * default. Only the subsystem link deletes these rows, and the database does so through the
 * foreign key without loading them, so entities already in memory do not change. Callers build
 * rows with the setters, and equality depends only on the generated id.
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
@Table(name = "indicator_performance")
public class IndicatorPerformance implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY generation leaves this null until the row has been inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Held in a large character column rather than a bounded varchar.
     */
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    /**
     * References id_indicator_type; no cascade type is declared, so saving this row does not save
     * a new type.
     */
    @JoinColumn(name = "indicators_type_id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType indicatorsTypeIdIndicatorType;
    @JoinColumn(name = "metricas_id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas metricasIdMetrica;
    /**
     * No delete action here, so this mapping removes rows only when their subsystem is deleted,
     * not their report.
     */
    @JoinColumn(name = "report_performance_id", referencedColumnName = "id")
    @ManyToOne
    private ReportPerformance reportPerformanceId;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "subsystems_id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems subsystemsIdSubsystem;

    public IndicatorPerformance() {
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public void setIndicatorsTypeIdIndicatorType(IndicatorsType indicatorsTypeIdIndicatorType) {
        this.indicatorsTypeIdIndicatorType = indicatorsTypeIdIndicatorType;
    }

    public void setMetricasIdMetrica(Metricas metricasIdMetrica) {
        this.metricasIdMetrica = metricasIdMetrica;
    }

    public void setReportPerformanceId(ReportPerformance reportPerformanceId) {
        this.reportPerformanceId = reportPerformanceId;
    }

    public void setSubsystemsIdSubsystem(Subsystems subsystemsIdSubsystem) {
        this.subsystemsIdSubsystem = subsystemsIdSubsystem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while id is null and the id's value once set, so 4 gives 4.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorPerformance)) {
            return false;
        }
        IndicatorPerformance other = (IndicatorPerformance) object;
        // Non-IndicatorPerformance arguments and null fail first; two instances with null ids
        // compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorPerformance[ id=" + id + " ]";
    }
}
