/*
 * Maps a per-plant setting for cluster reports: a metric type and a unit type as free strings,
 * tied to one plant and removed by the database when that plant is deleted. Getters exist only for
 * the two strings, and the plant link can only be set from Java. Identity for equals and hashCode
 * is the database-issued id, which has no accessor and is filled by field access.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "cluster_report_config")
public class ClusterReportConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Free text; the class checks no fixed set of values for this field or clusterUnitType.
     */
    @Column(name = "cluster_metric_type")
    private String clusterMetricType;
    @Column(name = "cluster_unit_type")
    private String clusterUnitType;
    // goes with its plant
    @JoinColumn(name = "id_planta", referencedColumnName = "id_planta")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Plantas idPlanta;

    public ClusterReportConfig() {
    }

    public String getClusterMetricType() {
        return clusterMetricType;
    }

    public void setClusterMetricType(String clusterMetricType) {
        this.clusterMetricType = clusterMetricType;
    }

    public String getClusterUnitType() {
        return clusterUnitType;
    }

    public void setClusterUnitType(String clusterUnitType) {
        this.clusterUnitType = clusterUnitType;
    }

    public void setIdPlanta(Plantas idPlanta) {
        this.idPlanta = idPlanta;
    }

    /**
     * Gives 0 before insert and the id's hash afterwards.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Equal exactly when the ids are equal or both null, so two unsaved configs compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClusterReportConfig)) {
            return false;
        }
        ClusterReportConfig other = (ClusterReportConfig) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ClusterReportConfig[ id=" + id + " ]";
    }
}
