/*
 * JPA entity for an indicator parameter: a name, an integer amount, a day count held as
 * BigInteger, and the metric it belongs to. Indicators rows link to it. Only the generated id can
 * be read here; the other fields have setters alone.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.math.BigInteger;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "indicators_parameters")
public class IndicatorsParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_indicator_parameter")
    private Integer idIndicatorParameter;
    @Column(name = "name")
    private String name;
    @Column(name = "amount")
    private Integer amount;
    /**
     * BigInteger maps a numeric column whose range can exceed long; a null value is written as
     * NULL.
     */
    @Column(name = "days")
    private BigInteger days;
    /**
     * ManyToOne to Metricas through id_metrica, eager by default, with no on-delete action
     * declared here.
     */
    @JoinColumn(name = "id_metrica", referencedColumnName = "id_metrica")
    @ManyToOne
    private Metricas idMetrica;

    public IndicatorsParameters() {
    }

    /**
     * Null until the identity column assigns a value on insert.
     */
    public Integer getIdIndicatorParameter() {
        return idIndicatorParameter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setDays(BigInteger days) {
        this.days = days;
    }

    public void setIdMetrica(Metricas idMetrica) {
        this.idMetrica = idMetrica;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash depends only on the id, so it moves from 0 to the id's hash when the row is
        // saved.
        hash += (idIndicatorParameter != null ? idIndicatorParameter.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IndicatorsParameters)) {
            return false;
        }
        IndicatorsParameters other = (IndicatorsParameters) object;
        // Two unsaved parameters with null ids are equal by this rule.
        if ((this.idIndicatorParameter == null && other.idIndicatorParameter != null) || (this.idIndicatorParameter != null && !this.idIndicatorParameter.equals(other.idIndicatorParameter))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.IndicatorsParameters[ idIndicatorParameter=" + idIndicatorParameter + " ]";
    }
}
