/*
 * JPA entity for an online OEE report for a plant and a user, both stored as plain integer ids,
 * that owns a list of OeeIndicatorOnline rows.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.List;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "oee_report_online")
public class OeeReportOnline implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "id_usuario")
    private Integer idUsuario;
    /**
     * mappedBy makes OeeIndicatorOnline.idOeeReportOnline the owner. CascadeType.ALL passes
     * persist, merge, remove, refresh and detach on to the indicators, so removing a report
     * through the EntityManager removes them too. OneToMany is lazy by default, so the list loads
     * on first access within an open persistence context.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "idOeeReportOnline")
    private List<OeeIndicatorOnline> oeeIndicatorOnlineList;

    public OeeReportOnline() {
    }

    /**
     * Returns the list held by the entity itself, not a copy. On an instance built with new it is
     * null, since no initializer sets it.
     */
    public List<OeeIndicatorOnline> getOeeIndicatorOnlineList() {
        return oeeIndicatorOnlineList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the id only, 0 before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OeeReportOnline)) {
            return false;
        }
        OeeReportOnline other = (OeeReportOnline) object;
        // Reports compare by id alone; the indicator list plays no part.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.OeeReportOnline[ id=" + id + " ]";
    }
}
