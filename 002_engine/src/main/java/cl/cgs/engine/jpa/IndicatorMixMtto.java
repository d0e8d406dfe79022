/*
 * Maps one row of indicator_mix_mtto: a text value placed by four many-to-one links, to an
 * indicator type, a metric, a ReportMixMtto row and a subsystem. All four links are fetched
 * eagerly by default, so loading one row also loads those four entities. Only the subsystem
 * foreign key deletes these rows, and it does so in the database without Hibernate loading them.
 * Callers build rows through the setters, and equality uses the generated id alone.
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
@Table(name = "indicator_mix_mtto")
public class IndicatorMixMtto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database on insert, so it is null before the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Lob
    @Column(name = "indicator_mix_value")
    private String indicatorMixValue;
    /**
     * The join column name spells out the target table and key; it references id_indicator_type on
     * the type's table.
     */
    @JoinColumn(name = "indicators_type_id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType indicatorsTypeIdIndicatorType;
    @JoinColumn(name = "metricas_id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas metricasIdMetrica;
    /**
     * No delete action here, so by this mapping these rows do not go away with their report, only
     * with their subsystem.
     */
    @JoinColumn(name = "report_mix_mtto_id", referencedColumnName = "id")
    @ManyToOne
    private ReportMixMtto reportMixMttoId;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "subsystems_id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems subsystemsIdSubsystem;

    public IndicatorMixMtto() {
    }

    public void setIndicatorMixValue(String indicatorMixValue) {
        this.indicatorMixValue = indicatorMixValue;
    }

    public void setIndicatorsTypeIdIndicatorType(IndicatorsType indicatorsTypeIdIndicatorType) {
        this.indicatorsTypeIdIndicatorType = indicatorsTypeIdIndicatorType;
    }

    public void setMetricasIdMetrica(Metricas metricasIdMetrica) {
        this.metricasIdMetrica = metricasIdMetrica;
    }

    public void setReportMixMttoId(ReportMixMtto reportMixMttoId) {
        this.reportMixMttoId = reportMixMttoId;
    }

    public void setSubsystemsIdSubsystem(Subsystems subsystemsIdSubsystem) {
        this.subsystemsIdSubsystem = subsystemsIdSubsystem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while id is null and the id's hash afterwards, so it changes once the row
        // is inserted.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorMixMtto)) {
            return false;
        }
        IndicatorMixMtto other = (IndicatorMixMtto) object;
        // Equal when both ids are null or both hold the same value; other types and null are never
        // equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorMixMtto[ id=" + id + " ]";
    }
}
