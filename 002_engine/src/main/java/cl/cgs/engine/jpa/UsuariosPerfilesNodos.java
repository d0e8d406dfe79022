/*
 * JPA entity for the usuarios_perfiles_nodos table, where each row links one Usuarios to one
 * Perfiles on a node id, with a tipo string. It owns the id_usuario join that
 * Usuarios.usuariosPerfilesNodosList reads. Equality and hashing use only the generated id.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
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
@Table(name = "usuarios_perfiles_nodos")
public class UsuariosPerfilesNodos implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * Owning side of the user link. Setting this and persisting the row is what adds the row to
     * that user's list.
     */
    @JoinColumn(name = "id_usuario", referencedColumnName = "id_usuario")
    @ManyToOne
    private Usuarios idUsuario;
    /**
     * Joins to Perfiles by its id_perfil column rather than by a column named here as its key.
     */
    @JoinColumn(name = "id_perfil", referencedColumnName = "id_perfil")
    @ManyToOne
    private Perfiles idPerfil;
    /**
     * A plain integer and not a relation, so no database join is checked through JPA.
     */
    @Column(name = "id_nodo")
    private Integer idNodo;
    @Column(name = "tipo")
    private String tipo;

    public UsuariosPerfilesNodos() {
    }

    public Usuarios getIdUsuario() {
        return idUsuario;
    }

    public Perfiles getIdPerfil() {
        return idPerfil;
    }

    public void setIdUsuario(Usuarios idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setIdPerfil(Perfiles idPerfil) {
        this.idPerfil = idPerfil;
    }

    public Integer getIdNodo() {
        return idNodo;
    }

    public void setIdNodo(Integer idNodo) {
        this.idNodo = idNodo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved rows all hash to 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UsuariosPerfilesNodos)) {
            return false;
        }
        UsuariosPerfilesNodos other = (UsuariosPerfilesNodos) object;
        // As in Usuarios, two rows that both have a null id compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.UsuariosPerfilesNodos[ id=" + id + " ]";
    }
}
