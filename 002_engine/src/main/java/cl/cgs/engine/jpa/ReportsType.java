/*
 * Lookup entity for reports_type: a database-numbered name that Reports points to. Only the name
 * can be read through Java, and equality follows the id.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "reports_type")
public class ReportsType implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_report_type")
    private Integer idReportType;
    /**
     * No setter exists, so the name is filled only when JPA loads the row.
     */
    @Column(name = "name")
    private String name;

    public ReportsType() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved instances hash to 0; a loaded type with id 3 hashes to 3.
        hash += (idReportType != null ? idReportType.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ReportsType)) {
            return false;
        }
        ReportsType other = (ReportsType) object;
        // Null ids on both sides count as equal, so two unsaved types match each other.
        if ((this.idReportType == null && other.idReportType != null) || (this.idReportType != null && !this.idReportType.equals(other.idReportType))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ReportsType[ idReportType=" + idReportType + " ]";
    }
}
