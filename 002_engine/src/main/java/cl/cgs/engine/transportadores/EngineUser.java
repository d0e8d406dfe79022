/*
 * Serializable user record holding idUsuario, the usuario and nombreUsuario strings and the
 * integer idPerfil. It stores only these four values, and each one is null until its setter runs.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A user of the server, as the remote API carries it.
 */
public class EngineUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idUsuario;
    private String usuario;
    private String nombreUsuario;
    private Integer idPerfil;

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public Integer getIdPerfil() {
        return idPerfil;
    }

    public void setIdPerfil(Integer idPerfil) {
        this.idPerfil = idPerfil;
    }
}
