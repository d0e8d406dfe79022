/*
 * Maps sprisk_report_info: a generated id, a plant id, the date a report was generated and a
 * generation time stored as a Double. The only setters cover the two generation fields and the
 * only getter returns idPlanta, so idPlanta gets its value when a row is loaded through JPA rather
 * than from code in this class.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "sprisk_report_info")
public class SpriskReportInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "generation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date generationDate;
    /**
     * Stored exactly as passed to setGenerationTime; this class fixes no unit and enforces no
     * range.
     */
    @Column(name = "generation_time")
    private Double generationTime;

    public SpriskReportInfo() {
    }

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setGenerationDate(Date generationDate) {
        this.generationDate = generationDate;
    }

    public void setGenerationTime(Double generationTime) {
        this.generationTime = generationTime;
    }

    /**
     * Hash 0 while id is null, the id itself once the row is inserted.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Equality follows id only; an unsaved instance equals any other unsaved one.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof SpriskReportInfo)) {
            return false;
        }
        SpriskReportInfo other = (SpriskReportInfo) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.SpriskReportInfo[ id=" + id + " ]";
    }
}
