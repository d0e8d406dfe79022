package cl.cgs.rmesdata.datasource.base.datatype.novelty;

import java.util.Date;

public abstract class ANoveltyData implements INoveltyData {

    protected Date fechaInicio;
    protected String codigoEquipo;
    protected Double costo;
    protected String tipo;
    protected String sintoma;
    protected String modo;
    protected String causa;
    protected String orden;
    protected String aviso;
    protected boolean enviarAviso;
    protected String usuarioUltimaMod;
    protected Date fechaUltimaMod;
    protected String comentario;
    protected String codigoNovedad;

    public ANoveltyData() {

    }

    public ANoveltyData(String codigoEquipo, Date fechaInicio) {
        this.codigoEquipo = codigoEquipo;
        this.fechaInicio = fechaInicio;
    }

    /**
     * @return the fechaInicio
     */
    @Override
    public Date getFechaInicio() {
        return fechaInicio;
    }

    /**
     * @param fechaInicio the fechaInicio to set
     */
    @Override
    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    /**
     * @return the codigoEquipo
     */
    @Override
    public String getCodigoEquipo() {
        return codigoEquipo;
    }

    /**
     * @param codigoEquipo the codigoEquipo to set
     */
    @Override
    public void setCodigoEquipo(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }

    /**
     * @return the costo
     */
    @Override
    public Double getCosto() {
        return costo;
    }

    /**
     * @param costo the costo to set
     */
    @Override
    public void setCosto(Double costo) {
        this.costo = costo;
    }

    /**
     * @return the tipo
     */
    @Override
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    @Override
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the sintoma
     */
    @Override
    public String getSintoma() {
        return sintoma;
    }

    /**
     * @param sintoma the sintoma to set
     */
    @Override
    public void setSintoma(String sintoma) {
        this.sintoma = sintoma;
    }

    /**
     * @return the modo
     */
    @Override
    public String getModo() {
        return modo;
    }

    /**
     * @param modo the modo to set
     */
    @Override
    public void setModo(String modo) {
        this.modo = modo;
    }

    /**
     * @return the causa
     */
    @Override
    public String getCausa() {
        return causa;
    }

    /**
     * @param causa the causa to set
     */
    @Override
    public void setCausa(String causa) {
        this.causa = causa;
    }

    /**
     * @return the orden
     */
    @Override
    public String getOrden() {
        return orden;
    }

    /**
     * @param orden the orden to set
     */
    @Override
    public void setOrden(String orden) {
        this.orden = orden;
    }

    /**
     * @return the aviso
     */
    @Override
    public String getAviso() {
        return aviso;
    }

    /**
     * @param aviso the aviso to set
     */
    @Override
    public void setAviso(String aviso) {
        this.aviso = aviso;
    }

    /**
     * @return the enviarAviso
     */
    @Override
    public boolean getEnviarAviso() {
        return enviarAviso;
    }

    /**
     * @param enviarAviso the enviarAviso to set
     */
    @Override
    public void setEnviarAviso(boolean enviarAviso) {
        this.enviarAviso = enviarAviso;
    }

    /**
     * @return the usuarioUltimaMod
     */
    @Override
    public String getUsuarioUltimaMod() {
        return usuarioUltimaMod;
    }

    /**
     * @param usuarioUltimaMod the usuarioUltimaMod to set
     */
    @Override
    public void setUsuarioUltimaMod(String usuarioUltimaMod) {
        this.usuarioUltimaMod = usuarioUltimaMod;
    }

    /**
     * @return the fechaUltimaMod
     */
    @Override
    public Date getFechaUltimaMod() {
        return fechaUltimaMod;
    }

    /**
     * @param FechaUltimaMod the fechaUltimaMod to set
     */
    @Override
    public void setFechaUltimaMod(Date FechaUltimaMod) {
        this.fechaUltimaMod = FechaUltimaMod;
    }

    /**
     * @return the comentario
     */
    @Override
    public String getComentario() {
        return comentario;
    }

    /**
     * @param comentario the comentario to set
     */
    @Override
    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    /**
     * @return the codigoNovedad
     */
    @Override
    public String getCodigoNovedad() {
        return codigoNovedad;
    }

    /**
     * @param codigoNovedad the codigoNovedad to set
     */
    @Override
    public void setCodigoNovedad(String codigoNovedad) {
        this.codigoNovedad = codigoNovedad;
    }

}
