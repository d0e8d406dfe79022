/*
 * Maps one row of indicator_performance_cluster: a text value for a group of subsystems, linked to
 * an indicator type, a metric and a ReportPerformanceCluster row. The delete action sits on the
 * report link, so the database drops these rows through the foreign key when their report is
 * deleted, without Hibernate loading them. The subsystems are kept only as a code string, so
 * deleting a subsystem does nothing to these rows by this mapping. Equality uses the generated id
 * alone.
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
@Table(name = "indicator_performance_cluster")
public class IndicatorPerformanceCluster implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database on insert and null before then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    /**
     * References id_indicator_type; eager by default and with no cascade type.
     */
    @JoinColumn(name = "indicators_type_id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType indicatorsTypeIdIndicatorType;
    @JoinColumn(name = "metricas_id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas metricasIdMetrica;
    // goes with its report
    @JoinColumn(name = "report_performance_cluster_id", referencedColumnName = "id")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ReportPerformanceCluster reportPerformanceClusterId;
    /**
     * A plain string column, not a relation, so the codes are neither resolved to subsystem
     * entities nor checked against them.
     */
    @Column(name = "list_of_subsystems_code")
    private String listOfSubsystemsCode;

    public IndicatorPerformanceCluster() {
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

    public void setReportPerformanceClusterId(ReportPerformanceCluster reportPerformanceClusterId) {
        this.reportPerformanceClusterId = reportPerformanceClusterId;
    }

    public void setListOfSubsystemsCode(String listOfSubsystemsCode) {
        this.listOfSubsystemsCode = listOfSubsystemsCode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while id is null, so an unsaved instance hashes to 0 and an id of 8 to 8.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorPerformanceCluster)) {
            return false;
        }
        IndicatorPerformanceCluster other = (IndicatorPerformanceCluster) object;
        // Equal when both ids are null or both are the same value; any other type or null is
        // unequal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorPerformanceCluster[ id=" + id + " ]";
    }
}
