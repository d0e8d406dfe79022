package cl.cgs.rmesdata.datasource.base.datatype.novelty;

import java.util.Date;

public interface INoveltyData {

    /**
     * @return the fechaInicio
     */
    Date getFechaInicio();

    /**
     * @param fechaInicio the fechaInicio to set
     */
    void setFechaInicio(Date fechaInicio);

    /**
     * @return the codigoEquipo
     */
    String getCodigoEquipo();

    /**
     * @param codigoEquipo the codigoEquipo to set
     */
    void setCodigoEquipo(String codigoEquipo);

    /**
     * @return the costo
     */
    Double getCosto();

    /**
     * @param costo the costo to set
     */
    void setCosto(Double costo);

    /**
     * @return the tipo
     */
    String getTipo();

    /**
     * @param tipo the tipo to set
     */
    void setTipo(String tipo);

    /**
     * @return the sintoma
     */
    String getSintoma();

    /**
     * @param sintoma the sintoma to set
     */
    void setSintoma(String sintoma);

    /**
     * @return the modo
     */
    String getModo();

    /**
     * @param modo the modo to set
     */
    void setModo(String modo);

    /**
     * @return the causa
     */
    String getCausa();

    /**
     * @param causa the causa to set
     */
    void setCausa(String causa);

    /**
     * @return the orden
     */
    String getOrden();

    /**
     * @param orden the orden to set
     */
    void setOrden(String orden);

    /**
     * @return the aviso
     */
    String getAviso();

    /**
     * @param aviso the aviso to set
     */
    void setAviso(String aviso);

    /**
     * @return the enviarAviso
     */
    boolean getEnviarAviso();

    /**
     * @param enviarAviso the enviarAviso to set
     */
    void setEnviarAviso(boolean enviarAviso);

    /**
     * @return the usuarioUltimaMod
     */
    String getUsuarioUltimaMod();

    /**
     * @param usuarioUltimaMod the usuarioUltimaMod to set
     */
    void setUsuarioUltimaMod(String usuarioUltimaMod);

    /**
     * @return the FechaUltimaMod
     */
    Date getFechaUltimaMod();

    /**
     * @param FechaUltimaMod the FechaUltimaMod to set
     */
    void setFechaUltimaMod(Date FechaUltimaMod);

    /**
     * @return the comentario
     */
    String getComentario();

    /**
     * @param comentario the comentario to set
     */
    void setComentario(String comentario);

    /**
     * @return the codigoNovedad
     */
    String getCodigoNovedad();

    /**
     * @param codigoNovedad the codigoNovedad to set
     */
    void setCodigoNovedad(String codigoNovedad);

}
