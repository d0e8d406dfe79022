/*
 * Maps tsdtf_detencion, which this class only writes: there is a setter for every column except
 * the generated co key and no getter at all, so rows are built and persisted through this class
 * and read elsewhere. Start, end and registration timestamps sit next to a separately stored
 * duracion, a BigDecimal ordenCosto and several text codes and flags.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name = "tsdtf_detencion")
public class TsdtfDetencion implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "co")
    private Integer co;
    @Column(name = "ds_co")
    private String dsCo;
    @Column(name = "ds_nick_nodo")
    private String dsNickNodo;
    /**
     * Nothing here derives duracion from feIni and feFin, so the three values agree only if the
     * caller sets them to agree.
     */
    @Column(name = "fe_ini")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feIni;
    @Column(name = "fe_fin")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feFin;
    @Column(name = "fe_reg")
    @Temporal(TemporalType.TIMESTAMP)
    private Date feReg;
    /**
     * Float keeps about seven significant digits, so a value such as 123456.789 is held as
     * 123456.79.
     */
    @Column(name = "duracion")
    private Float duracion;
    /**
     * BigDecimal keeps the value exactly as given, without the binary rounding of Float or Double;
     * the stored scale depends on the column definition.
     */
    @Column(name = "orden_costo")
    private BigDecimal ordenCosto;
    @Column(name = "ds_co_tipo")
    private String dsCoTipo;
    @Column(name = "ds_co_catgo_mdf")
    private String dsCoCatgoMdf;
    @Column(name = "coment")
    private String coment;
    @Column(name = "destino_final")
    private String destinoFinal;
    /**
     * Boolean wrappers allow null, so an unset detieneSist or validado goes to the database as
     * NULL rather than false.
     */
    @Column(name = "detiene_sist")
    private Boolean detieneSist;
    @Column(name = "validado")
    private Boolean validado;
    /**
     * Short holds -32768 to 32767; a larger int reaches setOpcActv only through a narrowing cast,
     * which wraps it, e.g. 40000 becomes -25536.
     */
    @Column(name = "opc_actv")
    private Short opcActv;

    public TsdtfDetencion() {
    }

    public void setDsCo(String dsCo) {
        this.dsCo = dsCo;
    }

    public void setDsNickNodo(String dsNickNodo) {
        this.dsNickNodo = dsNickNodo;
    }

    public void setFeIni(Date feIni) {
        this.feIni = feIni;
    }

    public void setFeFin(Date feFin) {
        this.feFin = feFin;
    }

    public void setFeReg(Date feReg) {
        this.feReg = feReg;
    }

    public void setDuracion(Float duracion) {
        this.duracion = duracion;
    }

    public void setOrdenCosto(BigDecimal ordenCosto) {
        this.ordenCosto = ordenCosto;
    }

    public void setDsCoTipo(String dsCoTipo) {
        this.dsCoTipo = dsCoTipo;
    }

    public void setDsCoCatgoMdf(String dsCoCatgoMdf) {
        this.dsCoCatgoMdf = dsCoCatgoMdf;
    }

    public void setComent(String coment) {
        this.coment = coment;
    }

    public void setDestinoFinal(String destinoFinal) {
        this.destinoFinal = destinoFinal;
    }

    public void setDetieneSist(Boolean detieneSist) {
        this.detieneSist = detieneSist;
    }

    public void setValidado(Boolean validado) {
        this.validado = validado;
    }

    public void setOpcActv(Short opcActv) {
        this.opcActv = opcActv;
    }

    /**
     * Key-only hash: 0 until the insert assigns co.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (co != null ? co.hashCode() : 0);
        return hash;
    }

    /**
     * Rows are equal only by co; all the other columns play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TsdtfDetencion)) {
            return false;
        }
        TsdtfDetencion other = (TsdtfDetencion) object;
        if ((this.co == null && other.co != null) || (this.co != null && !this.co.equals(other.co))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.TsdtfDetencion[ co=" + co + " ]";
    }
}
