/*
 * JPA entity holding one subsystem's OEE data inside an online report: a subsystem nickname and a
 * large JSON text, owned by an OeeReportOnline through the idOeeReportOnline link. It is read-only
 * here and is reached through the parent's list.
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

@Entity
@Table(name = "oee_indicator_online")
public class OeeIndicatorOnline implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "nick_subsistema")
    private String nickSubsistema;
    /**
     * The JSON is stored as raw text and returned unparsed; callers decode it.
     */
    @Lob
    @Column(name = "json_data")
    private String jsonData;
    /**
     * This is the owning side of the relation: the id_oee_report_online column written from here
     * is what the parent's mappedBy list reads back.
     */
    @JoinColumn(name = "id_oee_report_online", referencedColumnName = "id")
    @ManyToOne
    private OeeReportOnline idOeeReportOnline;

    public OeeIndicatorOnline() {
    }

    public String getNickSubsistema() {
        return nickSubsistema;
    }

    public String getJsonData() {
        return jsonData;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 until the id is assigned.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OeeIndicatorOnline)) {
            return false;
        }
        OeeIndicatorOnline other = (OeeIndicatorOnline) object;
        // Equality ignores the nickname and the data; only the id counts.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.OeeIndicatorOnline[ id=" + id + " ]";
    }
}
