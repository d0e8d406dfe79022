/*
 * Maps rms_ajuste_periodos: an integer valor tied to one RmsMetrica and one RmsTipoPeriodo. Both
 * links are ManyToOne with JPA's default eager fetch, so reading a row also loads its metric and
 * period type. Neither link carries OnDelete, so the database does not cascade deletes from those
 * rows to this one. Equality and hashing use only the id.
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
@Table(name = "rms_ajuste_periodos")
public class RmsAjustePeriodos implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * References the metric's id column; a null here leaves the row with no metric.
     */
    @JoinColumn(name = "id_metrica", referencedColumnName = "id")
    @ManyToOne
    private RmsMetrica idMetrica;
    /**
     * Loaded eagerly with the row under the ManyToOne default, so getIdTipoPeriodo needs no open
     * session.
     */
    @JoinColumn(name = "id_tipo_periodo", referencedColumnName = "id")
    @ManyToOne
    private RmsTipoPeriodo idTipoPeriodo;
    /**
     * Boxed Integer, so getValor returns null when the column is empty.
     */
    @Column(name = "valor")
    private Integer valor;

    public RmsAjustePeriodos() {
    }

    public RmsMetrica getIdMetrica() {
        return idMetrica;
    }

    public void setIdMetrica(RmsMetrica idMetrica) {
        this.idMetrica = idMetrica;
    }

    public RmsTipoPeriodo getIdTipoPeriodo() {
        return idTipoPeriodo;
    }

    public void setIdTipoPeriodo(RmsTipoPeriodo idTipoPeriodo) {
        this.idTipoPeriodo = idTipoPeriodo;
    }

    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 for an unsaved row and the id's value after insert, e.g. 4 for id 4.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RmsAjustePeriodos)) {
            return false;
        }
        RmsAjustePeriodos other = (RmsAjustePeriodos) object;
        // Any two rows without an id count as equal; saved rows match only on equal ids.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.RmsAjustePeriodos[ id=" + id + " ]";
    }
}
