package cl.cgs.rmesdata.datasource.base.datatype.performance;

import java.util.Date;

public abstract class APerformanceData implements IPerformanceData {

    protected Date fechaInicio;
    protected Date fechaTermino;
    protected Long duracion;
    protected String codigoEquipo;
    protected Double rendimiento;
    protected String motivo;
    protected String causa;
    protected String comentario;

    public APerformanceData() {

    }

    public APerformanceData(String codigoEquipo, Double rendimiento, String motivo, String causa, String comentario) {
        this.codigoEquipo = codigoEquipo;
        this.rendimiento = rendimiento;
        this.motivo = motivo;
        this.causa = causa;
        this.comentario = comentario;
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
     * @return the rendimiento
     */
    @Override
    public Double getRendimiento() {
        return rendimiento;
    }

    /**
     * @param rendimiento the rendimiento to set
     */
    @Override
    public void setRendimiento(Double rendimiento) {
        this.rendimiento = rendimiento;
    }

    /**
     * @return the motivo
     */
    @Override
    public String getMotivo() {
        return motivo;
    }

    /**
     * @param motivo the motivo to set
     */
    @Override
    public void setMotivo(String motivo) {
        this.motivo = motivo;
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

}
