/*
 * Maps rmd_produccion_acumulada_diaria: one numeric value per plant, nickname and shift date. Java
 * code can only read the nickname, shift date and value; nothing in the class sets them, so rows
 * come from the database. Equality follows the id.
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
@Table(name = "rmd_produccion_acumulada_diaria")
public class RmdProduccionAcumuladaDiaria implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The mapping annotations sit on fields, so JPA uses field access and fills the entity
     * directly, which is why it needs no setters.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * A plain Integer column rather than a relation, so JPA neither joins nor checks it against
     * another entity, and it has no getter.
     */
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "nickname")
    private String nickname;
    /**
     * TIMESTAMP keeps the time of day as well as the date of the shift.
     */
    @Column(name = "date_shift")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateShift;
    @Column(name = "value")
    private Double value;

    public RmdProduccionAcumuladaDiaria() {
    }

    public String getNickname() {
        return nickname;
    }

    public Date getDateShift() {
        return dateShift;
    }

    /**
     * Boxed Double, so a null column comes back as null and unboxing it would throw.
     */
    public Double getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Yields 0 before an id exists and the id's value after, for example 100 for id 100.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmdProduccionAcumuladaDiaria)) {
            return false;
        }
        RmdProduccionAcumuladaDiaria other = (RmdProduccionAcumuladaDiaria) object;
        // Two rows without an id compare equal; otherwise the ids decide.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmdProduccionAcumuladaDiaria[ id=" + id + " ]";
    }
}
