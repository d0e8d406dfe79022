/*
 * Maps one stored value of a cluster extended report: a large text value for one metric over a
 * fecha_desde to fecha_hasta window, plus a subsystem-list code. Each row belongs to one
 * ClusterExtendedReport, and the database removes it with that report. The class exposes only
 * setters, so Java code writes it and the provider fills the fields on load. Identity in equals
 * and hashCode is the database-issued id.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "cluster_extended_indicator")
public class ClusterExtendedIndicator implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Held as a plain String code rather than a relation to a list of subsystems, so no foreign
     * key or cascade links it to that table.
     */
    @Column(name = "code_list_of_subsystems")
    private String codeListOfSubsystems;
    @Column(name = "fecha_desde")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaDesde;
    @Column(name = "fecha_hasta")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaHasta;
    /**
     * Lob maps the value to a large text column, so it is not bound by an ordinary varchar length.
     */
    @Lob
    @Column(name = "value")
    private String value;
    // goes with its report
    @JoinColumn(name = "id_cluster_extended_report", referencedColumnName = "id")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ClusterExtendedReport idClusterExtendedReport;
    /**
     * Unlike the report link above it, the metric link has no OnDelete.
     */
    @JoinColumn(name = "id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas idMetrica;

    public ClusterExtendedIndicator() {
    }

    public void setCodeListOfSubsystems(String codeListOfSubsystems) {
        this.codeListOfSubsystems = codeListOfSubsystems;
    }

    public void setFechaDesde(Date fechaDesde) {
        this.fechaDesde = fechaDesde;
    }

    public void setFechaHasta(Date fechaHasta) {
        this.fechaHasta = fechaHasta;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIdClusterExtendedReport(ClusterExtendedReport idClusterExtendedReport) {
        this.idClusterExtendedReport = idClusterExtendedReport;
    }

    public void setIdMetrica(Metricas idMetrica) {
        this.idMetrica = idMetrica;
    }

    /**
     * The hash is 0 until the database assigns the id, then becomes the id's hash.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Equality rests on id only, so two unsaved rows with null ids compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClusterExtendedIndicator)) {
            return false;
        }
        ClusterExtendedIndicator other = (ClusterExtendedIndicator) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.ClusterExtendedIndicator[ id=" + id + " ]";
    }
}
