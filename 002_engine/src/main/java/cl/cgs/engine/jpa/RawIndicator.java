/*
 * Maps one row of raw_indicator: a single indicator value held as large text, its desde and hasta
 * bounds, and foreign keys to an indicator type, a metric, a raw report and a subsystem. Callers
 * fill a new instance through the setters and pass it to JPA. The database identity column then
 * supplies id, and equals and hashCode compare only that id.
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
@Table(name = "raw_indicator")
public class RawIndicator implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY the database picks the key during the insert, so id stays null on a new
     * instance until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Unlike the Date bounds of the report entities, desde and hasta here are plain strings, so no
     * timestamp conversion happens when they are stored.
     */
    @Column(name = "desde")
    private String desde;
    @Column(name = "hasta")
    private String hasta;
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    @JoinColumn(name = "id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas idMetrica;
    @JoinColumn(name = "id_raw_report", referencedColumnName = "id_raw_report")
    @ManyToOne
    private RawReports idRawReport;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystem;

    public RawIndicator() {
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public void setHasta(String hasta) {
        this.hasta = hasta;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public void setIdMetrica(Metricas idMetrica) {
        this.idMetrica = idMetrica;
    }

    public void setIdRawReport(RawReports idRawReport) {
        this.idRawReport = idRawReport;
    }

    public void setIdSubsystem(Subsystems idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    @Override
    public int hashCode() {
        // An Integer hashes to its own value, so id 42 gives 42. An unsaved instance gives 0, and
        // its hash changes once the insert sets id.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null. Two instances whose ids are both null pass the
        // next test and count as equal.
        if (!(object instanceof RawIndicator)) {
            return false;
        }
        RawIndicator other = (RawIndicator) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the class name with the id, e.g. cl.cgs.engine.jpa.RawIndicator[ id=7 ], or
        // id=null before the insert.
        return "cl.cgs.engine.jpa.RawIndicator[ id=" + id + " ]";
    }
}
