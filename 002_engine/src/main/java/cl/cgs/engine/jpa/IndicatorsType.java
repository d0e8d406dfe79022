/*
 * JPA entity naming an indicator type with a name and an integer index; Indicators rows reference
 * it through id_indicator_type. Its identity is the generated id.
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
@Table(name = "indicators_type")
public class IndicatorsType implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_indicator_type")
    private Integer idIndicatorType;
    @Column(name = "name")
    private String name;
    /**
     * A plain nullable integer; nothing here enforces uniqueness or a range.
     */
    @Column(name = "index_indicator")
    private Integer indexIndicator;

    public IndicatorsType() {
    }

    /**
     * Null until the type has been inserted.
     */
    public Integer getIdIndicatorType() {
        return idIndicatorType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIndexIndicator() {
        return indexIndicator;
    }

    public void setIndexIndicator(Integer indexIndicator) {
        this.indexIndicator = indexIndicator;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for an unsaved type, then the id's hash.
        hash += (idIndicatorType != null ? idIndicatorType.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorsType)) {
            return false;
        }
        IndicatorsType other = (IndicatorsType) object;
        // Only idIndicatorType counts for equality; name and index are ignored, so two types with
        // the same name but different ids are unequal.
        if ((this.idIndicatorType == null && other.idIndicatorType != null) || (this.idIndicatorType != null && !this.idIndicatorType.equals(other.idIndicatorType))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorsType[ idIndicatorType=" + idIndicatorType + " ]";
    }
}
