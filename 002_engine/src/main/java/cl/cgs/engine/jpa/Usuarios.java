/*
 * JPA entity for one row of the usuarios table, holding the login name, display name, token,
 * profile id, an optional Root link and the password. Identity rests only on the
 * database-generated idUsuario, so equals and hashCode give different results before and after the
 * row is first persisted. Apart from the password, the fields have only getters, so their values
 * come from the persistence provider. The user's profile and node assignments are read through
 * usuariosPerfilesNodosList.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.List;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "usuarios")
public class Usuarios implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Generated by the database identity column, so it stays null until the entity is inserted and
     * flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_usuario")
    private Integer idUsuario;
    @Column(name = "usuario")
    private String usuario;
    @Column(name = "nombre_usuario")
    private String nombreUsuario;
    @Column(name = "token")
    private String token;
    @Column(name = "id_perfil")
    private Integer idPerfil;
    /**
     * Joins on the id_root column; that column is nullable, so this may be null.
     */
    @JoinColumn(name = "id_root", referencedColumnName = "id_root")
    @ManyToOne
    private Root idRoot;
    /**
     * Inverse side of UsuariosPerfilesNodos.idUsuario. Only the join column on that entity is
     * written, so changing this list alone does not store anything.
     */
    @OneToMany(mappedBy = "idUsuario")
    private List<UsuariosPerfilesNodos> usuariosPerfilesNodosList;
    @Column(name = "password")
    private String password;

    public Usuarios() {
    }

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public Integer getIdPerfil() {
        return idPerfil;
    }

    public Root getIdRoot() {
        return idRoot;
    }

    public List<UsuariosPerfilesNodos> getUsuariosPerfilesNodosList() {
        return usuariosPerfilesNodosList;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, so every unsaved user lands in the same bucket.
        hash += (idUsuario != null ? idUsuario.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also accepts subclasses, such as provider proxies of this entity.
        if (!(object instanceof Usuarios)) {
            return false;
        }
        Usuarios other = (Usuarios) object;
        // Two instances whose ids are both null reach the final return and compare equal; ids 5
        // and 5 are equal, and ids 5 and 7 are not.
        if ((this.idUsuario == null && other.idUsuario != null) || (this.idUsuario != null && !this.idUsuario.equals(other.idUsuario))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Usuarios[ idUsuario=" + idUsuario + " ]";
    }
}
