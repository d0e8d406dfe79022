/*
 * JPA entity for one indicator value: desde and hasta bounds held as strings, a large text value,
 * and many-to-one links to a parameter, an indicator type, a report and a subsystem. Writers can
 * set the value and the four links, but the bounds have only getters, so they are filled through
 * the provider's field access. The database removes rows together with their subsystem because of
 * the OnDelete on that link.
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
@Table(name = "indicators")
public class Indicators implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_indicator")
    private Integer idIndicator;
    /**
     * The bounds are strings rather than dates, so any parsing or ordering of them falls to
     * callers.
     */
    @Column(name = "desde")
    private String desde;
    @Column(name = "hasta")
    private String hasta;
    /**
     * The value is stored as a Lob text and returned unchanged by the getter.
     */
    @Lob
    @Column(name = "indicator_value")
    private String indicatorValue;
    /**
     * JPA fetches a ManyToOne eagerly by default, so loading an indicator also loads its
     * parameter, type, report and subsystem.
     */
    @JoinColumn(name = "id_indicator_parameter", referencedColumnName = "id_indicator_parameter")
    @ManyToOne
    private IndicatorsParameters idIndicatorParameter;
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    /**
     * This link declares no on-delete action in the mapping, unlike the subsystem link below it.
     */
    @JoinColumn(name = "id_report", referencedColumnName = "id_report")
    @ManyToOne
    private Reports idReport;
    // goes with its subsystem (a removed plant's report rows)
    @JoinColumn(name = "id_subsystem", referencedColumnName = "id_subsystem")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Subsystems idSubsystem;

    public Indicators() {
    }

    public String getDesde() {
        return desde;
    }

    public String getHasta() {
        return hasta;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public IndicatorsParameters getIdIndicatorParameter() {
        return idIndicatorParameter;
    }

    public void setIdIndicatorParameter(IndicatorsParameters idIndicatorParameter) {
        this.idIndicatorParameter = idIndicatorParameter;
    }

    public IndicatorsType getIdIndicatorType() {
        return idIndicatorType;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public Reports getIdReport() {
        return idReport;
    }

    public void setIdReport(Reports idReport) {
        this.idReport = idReport;
    }

    public Subsystems getIdSubsystem() {
        return idSubsystem;
    }

    public void setIdSubsystem(Subsystems idSubsystem) {
        this.idSubsystem = idSubsystem;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from idIndicator only, or 0 before the row is inserted, so it changes at
        // insert time.
        hash += (idIndicator != null ? idIndicator.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Indicators)) {
            return false;
        }
        Indicators other = (Indicators) object;
        // Equality compares only idIndicator; two instances that both have a null id are equal.
        if ((this.idIndicator == null && other.idIndicator != null) || (this.idIndicator != null && !this.idIndicator.equals(other.idIndicator))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Indicators[ idIndicator=" + idIndicator + " ]";
    }
}
