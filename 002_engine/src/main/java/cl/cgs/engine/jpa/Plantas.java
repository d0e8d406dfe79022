/*
 * JPA entity for a plant. It holds names, the nombreRmesFile name, the report hour, creation and
 * change timestamps, a removal flag, automation flags, cluster need, marker level, cut-off and
 * last day, fiscal settings, and links to a chain and a graph. Four named queries find plants by
 * name, by nickname, by graph, or by nickname, name and graph id together. ListOfSubsystems rows
 * are deleted by the database along with their plant. The fiscal month, reimputation days and EFF
 * flag have getters but no setters, so this code reads them without writing them.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The named queries are resolved by name through EntityManager.createNamedQuery, for example
 * "Plantas.findByNickname".
 */
@Entity
@Table(name = "plantas")
@NamedQueries({
    // Nothing here makes nombrePlanta or nickname unique, so getSingleResult throws
    // NonUniqueResultException on duplicates and NoResultException on no match.
    // findByNameGrafoNickname walks p.idGrafo.idGrafo and takes the graph id as a value, while
    // findByIdGrafo compares the whole Grafos entity and needs a Grafos argument. None of the
    // queries filters on eliminado, so plants marked removed are returned too.
    @NamedQuery(name = "Plantas.findByNombrePlanta", query = "SELECT p FROM Plantas p WHERE p.nombrePlanta = :nombrePlanta"),
    @NamedQuery(name = "Plantas.findByNickname", query = "SELECT p FROM Plantas p WHERE p.nickname = :nickname"),
    @NamedQuery(name = "Plantas.findByNameGrafoNickname", query = "SELECT p FROM Plantas p WHERE p.nickname = :nickname AND p.nombrePlanta = :nombrePlanta AND p.idGrafo.idGrafo = :idGrafo"),
    @NamedQuery(name = "Plantas.findByIdGrafo", query = "SELECT p FROM Plantas p WHERE p.idGrafo = :idGrafo")})
public class Plantas implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_planta")
    private Integer idPlanta;
    @Column(name = "nombre_planta")
    private String nombrePlanta;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "nombre_rmes_file")
    private String nombreRmesFile;
    @Column(name = "hora_reporte")
    private String horaReporte;
    // Both dates are TIMESTAMP columns set by callers through the setters; nothing here fills them
    // automatically.
    @Column(name = "fecha_creada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaCreada;
    @Column(name = "fecha_modificada")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaModificada;
    // A removal flag kept on the row; setting it leaves the row and its ListOfSubsystems in place.
    @Column(name = "eliminado")
    private Boolean eliminado;
    @Column(name = "automatico")
    private Boolean automatico;
    @Column(name = "automatic_validation")
    private Boolean automaticValidation;
    @Column(name = "automatic_night")
    private Boolean automaticNight;
    @Column(name = "need_cluster")
    private Boolean needCluster;
    // Has a setter but no getter, so it is written here and read elsewhere through queries.
    @Column(name = "marker_level")
    private Integer markerLevel;
    // diaCorte and ultimoDia are nullable integers; nothing here checks them against the length of
    // a month.
    @Column(name = "dia_corte")
    private Integer diaCorte;
    @Column(name = "ultimo_dia")
    private Integer ultimoDia;
    // the fiscal month (zero-based, as Calendar.MONTH), the days of reimputation and the EFF flag
    // are set by the server's administrator, never by the engine: a new plant starts from these
    @Column(name = "mes_fiscal")
    private Integer mesFiscal = 0;
    // Field initializers apply only to objects built with new; a row loaded from the database gets
    // whatever its columns hold, null included.
    @Column(name = "dias_reimputacion")
    private Integer diasReimputacion = 0;
    // With field access the JPQL attribute is generate_EFF, exactly as the field is named, so
    // renaming the field also changes the name queries must use.
    @Column(name = "generate_eff")
    private Boolean generate_EFF = false;
    // ManyToOne is eager by default, so loading a plant also loads its chain and graph.
    @JoinColumn(name = "id_chain", referencedColumnName = "id_chain")
    @ManyToOne
    private Chains idChain;
    @JoinColumn(name = "id_grafo", referencedColumnName = "id_grafo")
    @ManyToOne
    private Grafos idGrafo;

    public Plantas() {
    }

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public String getNombrePlanta() {
        return nombrePlanta;
    }

    public void setNombrePlanta(String nombrePlanta) {
        this.nombrePlanta = nombrePlanta;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNombreRmesFile() {
        return nombreRmesFile;
    }

    public void setNombreRmesFile(String nombreRmesFile) {
        this.nombreRmesFile = nombreRmesFile;
    }

    public String getHoraReporte() {
        return horaReporte;
    }

    public void setHoraReporte(String horaReporte) {
        this.horaReporte = horaReporte;
    }

    public Date getFechaCreada() {
        return fechaCreada;
    }

    public void setFechaCreada(Date fechaCreada) {
        this.fechaCreada = fechaCreada;
    }

    public Date getFechaModificada() {
        return fechaModificada;
    }

    public void setFechaModificada(Date fechaModificada) {
        this.fechaModificada = fechaModificada;
    }

    public Boolean getEliminado() {
        return eliminado;
    }

    public void setEliminado(Boolean eliminado) {
        this.eliminado = eliminado;
    }

    public Boolean getAutomatico() {
        return automatico;
    }

    public void setAutomatico(Boolean automatico) {
        this.automatico = automatico;
    }

    public Boolean getAutomaticValidation() {
        return automaticValidation;
    }

    public void setAutomaticValidation(Boolean automaticValidation) {
        this.automaticValidation = automaticValidation;
    }

    public Boolean getAutomaticNight() {
        return automaticNight;
    }

    public void setAutomaticNight(Boolean automaticNight) {
        this.automaticNight = automaticNight;
    }

    public Boolean getNeedCluster() {
        return needCluster;
    }

    public void setNeedCluster(Boolean needCluster) {
        this.needCluster = needCluster;
    }

    public void setMarkerLevel(Integer markerLevel) {
        this.markerLevel = markerLevel;
    }

    public Integer getDiaCorte() {
        return diaCorte;
    }

    public void setDiaCorte(Integer diaCorte) {
        this.diaCorte = diaCorte;
    }

    public Integer getUltimoDia() {
        return ultimoDia;
    }

    public void setUltimoDia(Integer ultimoDia) {
        this.ultimoDia = ultimoDia;
    }

    public Integer getMesFiscal() {
        return mesFiscal;
    }

    public Integer getDiasReimputacion() {
        return diasReimputacion;
    }

    public Boolean getGenerate_EFF() {
        return generate_EFF;
    }

    public Chains getIdChain() {
        return idChain;
    }

    public void setIdChain(Chains idChain) {
        this.idChain = idChain;
    }

    public Grafos getIdGrafo() {
        return idGrafo;
    }

    public void setIdGrafo(Grafos idGrafo) {
        this.idGrafo = idGrafo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for an unsaved plant and the id's hash afterwards, so it changes at
        // insert.
        hash += (idPlanta != null ? idPlanta.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Plantas)) {
            return false;
        }
        Plantas other = (Plantas) object;
        // Plants compare by idPlanta alone; two unsaved plants are equal even with different
        // names.
        if ((this.idPlanta == null && other.idPlanta != null) || (this.idPlanta != null && !this.idPlanta.equals(other.idPlanta))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Plantas[ idPlanta=" + idPlanta + " ]";
    }
}
