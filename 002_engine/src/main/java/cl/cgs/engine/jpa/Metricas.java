/*
 * JPA entity for a metric with a generated id and a code. Both are read-only here, and
 * IndicatorRendimiento and IndicatorsParameters link to it through id_metrica.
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
@Table(name = "metricas")
public class Metricas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_metrica")
    private Integer idMetrica;
    /**
     * The code has only a getter, so it is written by the database or by field access in the
     * persistence provider.
     */
    @Column(name = "code")
    private String code;

    public Metricas() {
    }

    public Integer getIdMetrica() {
        return idMetrica;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 while idMetrica is null.
        hash += (idMetrica != null ? idMetrica.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Metricas)) {
            return false;
        }
        Metricas other = (Metricas) object;
        // Metrics with equal ids are equal whatever their codes.
        if ((this.idMetrica == null && other.idMetrica != null) || (this.idMetrica != null && !this.idMetrica.equals(other.idMetrica))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Metricas[ idMetrica=" + idMetrica + " ]";
    }
}
