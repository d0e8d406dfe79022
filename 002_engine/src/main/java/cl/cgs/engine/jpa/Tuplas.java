/*
 * Maps one row of tuplas: a nickname, a fechaHora timestamp, a BigInteger duracion, a tipo, two
 * Double measures costo and impacto, a detSistema flag, four text columns and a link to a chain.
 * Callers fill a new row through the setters and persist it, reading back only the generated
 * idTupla; the chain link has database-side cascade on delete.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "tuplas")
public class Tuplas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_tupla")
    private Integer idTupla;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "fecha_hora")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaHora;
    /**
     * BigInteger has no upper bound in Java, but the column type decides what the database can
     * actually store.
     */
    @Column(name = "duracion")
    private BigInteger duracion;
    @Column(name = "tipo")
    private String tipo;
    /**
     * costo and impacto are binary floating point, so sums over many rows carry rounding, e.g. 0.1
     * plus 0.2 gives 0.30000000000000004.
     */
    @Column(name = "costo")
    private Double costo;
    @Column(name = "impacto")
    private Double impacto;
    @Column(name = "det_sistema")
    private Boolean detSistema;
    @Column(name = "orden")
    private String orden;
    @Column(name = "sintoma")
    private String sintoma;
    /**
     * The field is mFalla while its setter is setMFalla; because the annotations sit on fields,
     * JPA uses field access and the setter's name has no effect on the column mapping.
     */
    @Column(name = "m_falla")
    private String mFalla;
    @Column(name = "causa")
    private String causa;
    // the tuples of a removed plant go with its chain (EstructuraEmpresarialBean.removeEstructuraEmpresarial)
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Chains idChain;

    public Tuplas() {
    }

    public Integer getIdTupla() {
        return idTupla;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFechaHora(Date fechaHora) {
        this.fechaHora = fechaHora;
    }

    public void setDuracion(BigInteger duracion) {
        this.duracion = duracion;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setCosto(Double costo) {
        this.costo = costo;
    }

    public void setImpacto(Double impacto) {
        this.impacto = impacto;
    }

    public void setDetSistema(Boolean detSistema) {
        this.detSistema = detSistema;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public void setSintoma(String sintoma) {
        this.sintoma = sintoma;
    }

    public void setMFalla(String mFalla) {
        this.mFalla = mFalla;
    }

    public void setCausa(String causa) {
        this.causa = causa;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    /**
     * Hash 0 until the insert assigns idTupla, the key value after.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idTupla != null ? idTupla.hashCode() : 0);
        return hash;
    }

    /**
     * Equality uses idTupla only, so two unsaved tuples with null keys count as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tuplas)) {
            return false;
        }
        Tuplas other = (Tuplas) object;
        if ((this.idTupla == null && other.idTupla != null) || (this.idTupla != null && !this.idTupla.equals(other.idTupla))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Tuplas[ idTupla=" + idTupla + " ]";
    }
}
