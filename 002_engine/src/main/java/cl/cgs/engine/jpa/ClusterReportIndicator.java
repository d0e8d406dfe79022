/*
 * Maps one computed indicator of a cluster report. Each row holds a large text value for one
 * metric and indicator type, together with a subsystem-list code, and belongs to one
 * ClusterReport. The database deletes the row together with its report. The metric and
 * indicator-type links carry no OnDelete, so only the report link cascades. Getters and setters
 * cover every field except the database-issued id, which alone decides equals and hashCode.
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
@Table(name = "cluster_report_indicator")
public class ClusterReportIndicator implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // goes with its report
    @JoinColumn(name = "id_cluster_report", referencedColumnName = "id")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ClusterReport idClusterReport;
    /**
     * No OnDelete here, so this mapping adds no cascade from the metric table. Under the JPA
     * default, the metric loads eagerly with the row.
     */
    @JoinColumn(name = "id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas idMetrica;
    /**
     * Also has no cascade. Under the JPA default it is fetched eagerly, like the metric.
     */
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    /**
     * Lob maps the indicator text to a large text column, free of a varchar length limit.
     */
    @Lob
    @Column(name = "cluster_indicator")
    private String clusterIndicator;
    /**
     * Stored as a plain String rather than a relation to a list of subsystems; ClusterReportLos is
     * the entity that links a report to list rows.
     */
    @Column(name = "code_list_of_subsystems")
    private String codeListOfSubsystems;

    public ClusterReportIndicator() {
    }

    public ClusterReport getIdClusterReport() {
        return idClusterReport;
    }

    public void setIdClusterReport(ClusterReport idClusterReport) {
        this.idClusterReport = idClusterReport;
    }

    public Metricas getIdMetrica() {
        return idMetrica;
    }

    public void setIdMetrica(Metricas idMetrica) {
        this.idMetrica = idMetrica;
    }

    public IndicatorsType getIdIndicatorType() {
        return idIndicatorType;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public String getClusterIndicator() {
        return clusterIndicator;
    }

    public void setClusterIndicator(String clusterIndicator) {
        this.clusterIndicator = clusterIndicator;
    }

    public String getCodeListOfSubsystems() {
        return codeListOfSubsystems;
    }

    public void setCodeListOfSubsystems(String codeListOfSubsystems) {
        this.codeListOfSubsystems = codeListOfSubsystems;
    }

    /**
     * The hash is 0 while id is null and the id's hash after insert, so it shifts once the row is
     * saved.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Compares ids only. Two unsaved indicators with null ids compare equal, whatever their
     * contents.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClusterReportIndicator)) {
            return false;
        }
        ClusterReportIndicator other = (ClusterReportIndicator) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ClusterReportIndicator[ id=" + id + " ]";
    }
}
