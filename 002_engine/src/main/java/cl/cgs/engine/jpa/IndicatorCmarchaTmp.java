/*
 * Maps a row of indicator_cmarcha_tmp holding one text value for a chain id, a period number and a
 * from/to time window. The chain is kept as a bare integer rather than a mapped relation, so this
 * entity has no associations to load or cascade. Instances are filled through setters and saved,
 * and equality uses the generated id alone.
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
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "indicator_cmarcha_tmp")
public class IndicatorCmarchaTmp implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns the id on insert; until then it is null and the hash below is 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "id_chain")
    private Integer idChain;
    @Column(name = "period")
    private Integer period;
    /**
     * TIMESTAMP keeps date and time of day for both window bounds.
     */
    @Column(name = "fecha_desde")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaDesde;
    @Column(name = "fecha_hasta")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaHasta;
    @Lob
    @Column(name = "value")
    private String value;

    public IndicatorCmarchaTmp() {
    }

    public void setIdChain(Integer idChain) {
        this.idChain = idChain;
    }

    public void setPeriod(Integer period) {
        this.period = period;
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorCmarchaTmp)) {
            return false;
        }
        IndicatorCmarchaTmp other = (IndicatorCmarchaTmp) object;
        // Instances whose ids are both null compare equal, and any non-IndicatorCmarchaTmp
        // argument, null included, is unequal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorCmarchaTmp[ id=" + id + " ]";
    }
}
