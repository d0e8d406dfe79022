// Stand-in for the maker's core library: a data-fill stop packed to be handed to another plug-in.
// Written from its callers.
package cl.cgs.rmes.calculators.datafill;

import java.io.Serializable;
import java.util.Date;

public class RMDStopContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date inicio;
    private final Date termino;
    private final String tipo;
    private Long duracion;
    private String codigoEquipo;
    private Double costo;
    private String modoFallaId;
    private String sintomaFalla;
    private String causaFalla;
    private String orden;
    private String aviso;
    private boolean enviarAviso;
    private String comentario;
    private boolean detieneSistema;
    private Date fechaUltimaMod;
    private String usuarioUltimaMod;

    public RMDStopContainer(Date inicio, Date termino, String tipo) {
        this.inicio = inicio;
        this.termino = termino;
        this.tipo = tipo;
    }

    public void setDuracion(Long duracion) {
        this.duracion = duracion;
    }

    public void setCodigoEquipo(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }

    public void setCosto(Double costo) {
        this.costo = costo;
    }

    public void setModoFallaId(String modoFallaId) {
        this.modoFallaId = modoFallaId;
    }

    public void setSintomaFalla(String sintomaFalla) {
        this.sintomaFalla = sintomaFalla;
    }

    public void setCausaFalla(String causaFalla) {
        this.causaFalla = causaFalla;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public void setAviso(String aviso) {
        this.aviso = aviso;
    }

    public void setEnviarAviso(boolean enviarAviso) {
        this.enviarAviso = enviarAviso;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setDetieneSistema(boolean detieneSistema) {
        this.detieneSistema = detieneSistema;
    }

    public void setFechaUltimaMod(Date fechaUltimaMod) {
        this.fechaUltimaMod = fechaUltimaMod;
    }

    public void setUsuarioUltimaMod(String usuarioUltimaMod) {
        this.usuarioUltimaMod = usuarioUltimaMod;
    }
}
