/*
 * JPA entity for one row of indicator_rendimiento: a nickname and a large text value, tied to a
 * metric and to a ReportRendimiento row. Callers fill it only through setters, and no getters are
 * declared, so its values are read back through queries or the persistence provider's field
 * access. Identity rests on the generated id alone.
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
@Table(name = "indicator_rendimiento")
public class IndicatorRendimiento implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The identity column fills the id on insert, so it stays null on a new instance until the
     * entity is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "nickname")
    private String nickname;
    /**
     * Lob lets the value exceed an ordinary varchar length; it is stored as opaque text and not
     * parsed here.
     */
    @Lob
    @Column(name = "rendimiento")
    private String rendimiento;
    @JoinColumn(name = "id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas idMetrica;
    // goes with its report
    @JoinColumn(name = "id_report_rendimiento", referencedColumnName = "id")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ReportRendimiento idReportRendimiento;

    public IndicatorRendimiento() {
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRendimiento(String rendimiento) {
        this.rendimiento = rendimiento;
    }

    public void setIdMetrica(Metricas idMetrica) {
        this.idMetrica = idMetrica;
    }

    public void setIdReportRendimiento(ReportRendimiento idReportRendimiento) {
        this.idReportRendimiento = idReportRendimiento;
    }

    @Override
    public int hashCode() {
        // The hash is the id's hash, or 0 while unsaved, so every new instance lands in one
        // bucket. An entity added to a HashSet before it is saved changes its hash once the id is
        // assigned.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorRendimiento)) {
            return false;
        }
        IndicatorRendimiento other = (IndicatorRendimiento) object;
        // Two instances that both have a null id compare equal. So two different unsaved rows
        // count as one object in sets and maps.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorRendimiento[ id=" + id + " ]";
    }
}
