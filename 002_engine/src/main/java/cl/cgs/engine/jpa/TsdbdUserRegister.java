/*
 * Maps tsdbd_user_register: a generated co key, two integer codes, three text columns and three
 * timestamps. Callers fill a new row through the setters, persist it and read back the key with
 * getCo; the named query TsdbdUserRegister.findByCo reloads a row by that key.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "tsdbd_user_register")
@NamedQueries({
    // JPQL filter on the co field with parameter :co; since co is the primary key, the result
    // holds at most one row, so getResultList returns an empty list and getSingleResult throws
    // NoResultException when none matches.
    @NamedQuery(name = "TsdbdUserRegister.findByCo", query = "SELECT t FROM TsdbdUserRegister t WHERE t.co = :co")})
public class TsdbdUserRegister implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "co")
    private Integer co;
    @Column(name = "co_sistema")
    private Integer coSistema;
    @Column(name = "co_usr")
    private Integer coUsr;
    @Column(name = "usr")
    private String usr;
    @Column(name = "nb")
    private String nb;
    @Column(name = "info")
    private String info;
    // feIngreso, feEgreso and feReg keep date and time; this class enforces no order among them.
    @Column(name = "fe_ingreso")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feIngreso;
    @Column(name = "fe_egreso")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feEgreso;
    @Column(name = "fe_reg")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feReg;

    public TsdbdUserRegister() {
    }

    public Integer getCo() {
        return co;
    }

    public void setCoSistema(Integer coSistema) {
        this.coSistema = coSistema;
    }

    public void setCoUsr(Integer coUsr) {
        this.coUsr = coUsr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFeIngreso(Date feIngreso) {
        this.feIngreso = feIngreso;
    }

    public void setFeEgreso(Date feEgreso) {
        this.feEgreso = feEgreso;
    }

    public void setFeReg(Date feReg) {
        this.feReg = feReg;
    }

    // Key-only hash: 0 before insert, the co value after.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (co != null ? co.hashCode() : 0);
        return hash;
    }

    // Equality looks only at co, so two unsaved registers with null keys count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TsdbdUserRegister)) {
            return false;
        }
        TsdbdUserRegister other = (TsdbdUserRegister) object;
        if ((this.co == null && other.co != null) || (this.co != null && !this.co.equals(other.co))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.TsdbdUserRegister[ co=" + co + " ]";
    }
}
