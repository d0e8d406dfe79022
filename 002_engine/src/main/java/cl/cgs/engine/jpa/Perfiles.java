/*
 * JPA entity for a profile row, exposing only its generated id and the uploadPlantAuth flag, both
 * read-only.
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
@Table(name = "perfiles")
public class Perfiles implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id_perfil")
    private Integer idPerfil;
    /**
     * A null column yields null here, so unboxing it in a condition throws NullPointerException
     * unless the caller checks first.
     */
    @Column(name = "upload_plant_auth")
    private Boolean uploadPlantAuth;

    public Perfiles() {
    }

    public Integer getIdPerfil() {
        return idPerfil;
    }

    public Boolean getUploadPlantAuth() {
        return uploadPlantAuth;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 for a profile without an id.
        hash += (idPerfil != null ? idPerfil.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Perfiles)) {
            return false;
        }
        Perfiles other = (Perfiles) object;
        // Profiles compare by idPerfil only.
        if ((this.idPerfil == null && other.idPerfil != null) || (this.idPerfil != null && !this.idPerfil.equals(other.idPerfil))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.Perfiles[ idPerfil=" + idPerfil + " ]";
    }
}
