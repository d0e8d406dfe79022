/*
 * Maps rms_indicator_usage: a used flag attached to one IndicatorsType. The type is loaded eagerly
 * with the row, and both the type link and the flag can be read and set. Equality and hashing
 * follow the id.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "rms_indicator_usage")
public class RmsIndicatorUsage implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Joins on IndicatorsType's id_indicator_type column; no OnDelete, so removing a type does not
     * cascade here.
     */
    @JoinColumn(name = "id_indicator_type", referencedColumnName = "id_indicator_type")
    @ManyToOne
    private IndicatorsType idIndicatorType;
    /**
     * Boxed Boolean with three states: true, false or null when the column is empty, so callers
     * unboxing it must handle null.
     */
    @Column(name = "usado")
    private Boolean usado;

    public RmsIndicatorUsage() {
    }

    public IndicatorsType getIdIndicatorType() {
        return idIndicatorType;
    }

    public void setIdIndicatorType(IndicatorsType idIndicatorType) {
        this.idIndicatorType = idIndicatorType;
    }

    public Boolean getUsado() {
        return usado;
    }

    public void setUsado(Boolean usado) {
        this.usado = usado;
    }

    /**
     * Null until the database assigns the id on insert.
     */
    public Integer getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields 0 before insert and the id's value afterwards, so id 9 gives 9.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmsIndicatorUsage)) {
            return false;
        }
        RmsIndicatorUsage other = (RmsIndicatorUsage) object;
        // Two unsaved rows, both with null ids, are treated as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmsIndicatorUsage[ id=" + id + " ]";
    }
}
