/*
 * Maps one link between a cluster report and a list of subsystems, one row per pair, with its own
 * generated id. Both links cascade at the database level, so the row is deleted when either the
 * report or the list is deleted. The class has setters but no getters.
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
@Table(name = "cluster_report_los")
public class ClusterReportLos implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A surrogate key of its own. Because equality looks only at this id, two saved link rows for
     * the same report and list pair are still distinct objects.
     */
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
    // goes with its list of subsystems
    @JoinColumn(name = "id_list_of_subsystems", referencedColumnName = "id_list_of_subsystems")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ListOfSubsystems idListOfSubsystems;

    public ClusterReportLos() {
    }

    public void setIdClusterReport(ClusterReport idClusterReport) {
        this.idClusterReport = idClusterReport;
    }

    public void setIdListOfSubsystems(ListOfSubsystems idListOfSubsystems) {
        this.idListOfSubsystems = idListOfSubsystems;
    }

    /**
     * Returns 0 before insert, then the id's hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Compares by id alone, so two unsaved links with null ids compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClusterReportLos)) {
            return false;
        }
        ClusterReportLos other = (ClusterReportLos) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ClusterReportLos[ id=" + id + " ]";
    }
}
