/*
 * Request that names one online OEE report by its plant and user.
 */
package cl.cgs.engine.ejb.local.services.oee.data;

public class OeeDataRequest {

    private Integer idPlanta;
    private Integer idUsuario;

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }
}
